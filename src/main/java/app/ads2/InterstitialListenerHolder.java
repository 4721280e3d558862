/*
 * Turns a Google Mobile Ads interstitial load into calls on this program's objects.
 * getLoadCallback hands the SDK a callback that, on success, wires the ad's show and close events
 * to callback, stores the ad in loader and then tells listener. On failure it tells listener first
 * and then loader's errorHandler. listener comes from ListenerHolder and is read only when the
 * result arrives, not when the callback is created.
 */
package app.ads2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adcallback.InterstitialCallback;

/**
 * Routes an interstitial's load result to its loader and the current listener, and its show and
 * close events to the InterstitialCallback.
 */
public class InterstitialListenerHolder extends ListenerHolder {
    public final InterstitialCallback callback;
    public final InterstitialAdLoader loader;

    public InterstitialListenerHolder(InterstitialCallback callback, InterstitialAdLoader loader) {
        this.callback = callback;
        this.loader = loader;
    }

    public InterstitialAdLoadCallback getLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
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
                // The listener hears of the failure before errorHandler runs.
                listener.onAdFailedToLoad(error);
                loader.errorHandler.handleError(error);
            }
        };
    }
}
