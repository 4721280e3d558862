// Stands in for Google Mobile Ads' internal debug logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzr {
    public static void zze(String message) {
        Log.d("Ads", message);
    }
}
