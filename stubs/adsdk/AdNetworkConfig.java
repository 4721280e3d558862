// Stands in for the ad-mediation SDK's network settings; its errors go to the log.
package adsdk;

import android.util.Log;

import com.google.android.gms.ads.AdError;

import adcallback.ErrorHandler;

public class AdNetworkConfig implements ErrorHandler {
    @Override
    public void handleError(AdError error) {
        Log.w("AdNetwork", "ad error " + error);
    }
}
