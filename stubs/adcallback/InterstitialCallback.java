// Stands in for the ad-mediation SDK's interstitial callback: told when the ad opens and closes.
package adcallback;

public interface InterstitialCallback {
    default void onAdShown() {
    }

    default void onAdClosed() {
    }
}
