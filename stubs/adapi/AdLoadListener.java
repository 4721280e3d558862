// Stands in for the ad-mediation SDK's load listener: told when one load succeeds (or fails).
package adapi;

import com.google.android.gms.ads.AdError;

public interface AdLoadListener {
    void onAdLoaded();

    default void onAdFailedToLoad(AdError error) {
    }
}
