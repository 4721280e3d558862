// Stands in for Google Mobile Ads' InterstitialAd: load fills at once, show opens and closes it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    public final String adUnitId;
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
    };

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Delivers a loaded ad to the callback on the calling thread. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always succeeds synchronously; the real load is asynchronous and can fail.
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        // Real ads stay open until dismissed.
        contentCallback.onAdShowedFullScreenContent();
        contentCallback.onAdDismissedFullScreenContent();
    }
}
