// Stands in for the ad-mediation SDK's interstitial callback (network side).
package adsdk;

public interface InterstitialCallback extends adcallback.InterstitialCallback {
}
