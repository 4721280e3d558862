// Stands in for Google Mobile Ads' RewardedAd: load fills at once, show opens it, grants the reward
// and closes it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public final String adUnitId;
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
    };

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Delivers a loaded ad to the callback on the calling thread. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    /**
     * Opens, rewards and dismisses at once here; the real ad rewards and dismisses only on user
     * action.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        contentCallback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward();
        contentCallback.onAdDismissedFullScreenContent();
    }
}
