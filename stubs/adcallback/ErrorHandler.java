// Stands in for the ad-mediation SDK's error handler.
package adcallback;

import com.google.android.gms.ads.AdError;

public interface ErrorHandler {
    void handleError(AdError error);
}
