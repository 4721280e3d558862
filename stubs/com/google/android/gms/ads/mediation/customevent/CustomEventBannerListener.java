// Stands in for Google Mobile Ads' CustomEventBannerListener: a custom banner's events.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

import com.google.android.gms.ads.AdError;

public interface CustomEventBannerListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdFailedToLoad(AdError error);

    void onAdLeftApplication();

    void onAdLoaded(View view);

    void onAdOpened();
}
