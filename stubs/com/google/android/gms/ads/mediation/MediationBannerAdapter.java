// Stands in for Google Mobile Ads' MediationBannerAdapter: the source of mediated banner events.
package com.google.android.gms.ads.mediation;

/**
 * Empty in this stub, unlike the real interface, which requires requestBannerAd and getBannerView.
 */
public interface MediationBannerAdapter {
}
