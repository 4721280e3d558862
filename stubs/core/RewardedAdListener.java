// Stands in for the ad-mediation SDK's rewarded listener (adapter side).
package core;

public interface RewardedAdListener extends adcallback.RewardedCallback {
}
