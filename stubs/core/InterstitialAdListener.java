// Stands in for the ad-mediation SDK's interstitial listener (adapter side).
package core;

public interface InterstitialAdListener extends adcallback.InterstitialCallback {
}
