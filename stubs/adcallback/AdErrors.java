// Stands in for the ad-mediation SDK's error values.
package adcallback;

import com.google.android.gms.ads.AdError;

import adapi.AdConfig;

public final class AdErrors {
    public static final int QUERY_INFO_MISSING = 1;
    public static final int AD_NOT_LOADED = 2;

    /** No query info was given, so no request could be built. */
    public static AdError queryInfoMissing(AdConfig config) {
        return new AdError(QUERY_INFO_MISSING, "query info missing for " + config.getAdUnitId());
    }

    /** show() was called before an ad was loaded. */
    public static AdError adNotLoaded(AdConfig config) {
        return new AdError(AD_NOT_LOADED, "ad not loaded for " + config.getAdUnitId());
    }
}
