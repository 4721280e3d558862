// Stands in for the ad service's event listener; every callback is optional.
package ads;

public interface AdEventListener {
    default void onAdRewarded(int type, int adId) {
    }

    default void onAdClicked(int type, int adId) {
    }

    default void onAdLoaded(int type, int adId) {
    }

    default void onAdFailed(int type, int adId) {
    }

    default void onAdShown(int type, int adId) {
    }

    default void onAdImpression(int type, int adId) {
    }

    default void onAdClosed(int type, int adId) {
    }
}
