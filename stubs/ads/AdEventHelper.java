// Stands in for the ad service's default event handling: it writes the event to the log.
package ads;

import android.util.Log;

public final class AdEventHelper {
    private static final String TAG = "AdEvent";

    public static void onAdFailed(AdEventListener listener, int type, int adId) {
        Log.w(TAG, "ad failed: type " + type + ", id " + adId);
    }

    public static void onAdShown(AdEventListener listener, int type, int adId) {
        Log.i(TAG, "ad shown: type " + type + ", id " + adId);
    }
}
