// Stands in for the ad-mediation SDK's loadable ad: an ad that is loaded, then shown.
package adapi;

import android.app.Activity;

public interface LoadableAd {
    void load(AdLoadListener listener);

    void show(Activity activity);
}
