/*
 * Turns a Google Mobile Ads rewarded load into calls on this program's objects. getLoadCallback
 * hands the SDK a callback that, on success, wires the ad's show and close events to callback,
 * stores the ad in loader and then tells listener. On failure it tells listener first and then
 * loader's errorHandler. getRewardListener supplies the separate reward hook. listener comes from
 * ListenerHolder and is read only when the result arrives.
 */
package app.ads2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adcallback.RewardedCallback;

/**
 * Routes a rewarded ad's load result to its loader and the current listener, and its show, reward
 * and close events to the RewardedCallback.
 */
public class RewardedListenerHolder extends ListenerHolder {
    public final RewardedCallback callback;
    public final RewardedAdLoader loader;

    public RewardedListenerHolder(RewardedCallback callback, RewardedAdLoader loader) {
        this.callback = callback;
        this.loader = loader;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Wired before setAd, so the ad is never stored in loader without its show and
                // close events already routed to callback.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callback.onAdShown();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdClosed();
                    }
                });
                loader.setAd(ad);
                // listener is read now, so the latest load() request hears of its result.
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailedToLoad(error);
                loader.errorHandler.handleError(error);
            }
        };
    }

    public OnUserEarnedRewardListener getRewardListener() {
        // The reward event reaches callback through this listener, apart from the show and close
        // events wired in onAdLoaded.
        return () -> callback.onUserEarnedReward();
    }
}
