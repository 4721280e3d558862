// Stands in for Play Billing's BillingClientStateListener. It declares no callback, since the
// project's BillingStateListener implements none (see the gap notes, G4 §3 F1).
package com.android.billingclient.api;

/**
 * Play Billing's interface declares onBillingSetupFinished and onBillingServiceDisconnected.
 */
public interface BillingClientStateListener {
}
