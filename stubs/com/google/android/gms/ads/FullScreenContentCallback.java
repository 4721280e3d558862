// Stands in for Google Mobile Ads' FullScreenContentCallback: told when a full-screen ad opens and closes.
package com.google.android.gms.ads;

/**
 * Lacks the real class's click, impression and failed-show callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
