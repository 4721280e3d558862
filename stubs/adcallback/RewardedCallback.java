// Stands in for the ad-mediation SDK's rewarded callback: told when the ad opens, rewards and closes.
package adcallback;

public interface RewardedCallback {
    default void onAdShown() {
    }

    default void onUserEarnedReward() {
    }

    default void onAdClosed() {
    }
}
