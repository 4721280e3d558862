// Stands in for the ad-mediation SDK's adapter settings; its errors go to the log.
package core;

import android.util.Log;

import com.google.android.gms.ads.AdError;

import adcallback.ErrorHandler;

public class AdAdapterSettings implements ErrorHandler {
    @Override
    public void handleError(AdError error) {
        Log.w("AdAdapter", "ad error " + error);
    }
}
