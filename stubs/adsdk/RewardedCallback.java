// Stands in for the ad-mediation SDK's rewarded callback (network side).
package adsdk;

public interface RewardedCallback extends adcallback.RewardedCallback {
}
