// Stands in for Play Billing's BillingClient. Used as a type only; there is nothing to buy here,
// so the app stays unpaid.
package com.android.billingclient.api;

public class BillingClient {
}
