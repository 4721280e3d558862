/*
 * Bridges a custom event banner's callbacks to a mediation banner listener. Each callback passes a
 * fixed message to zzbzr.zze, then calls the matching listener method with the stored adapter as
 * the source, so the listener sees every event as coming from that adapter. Only the load callback
 * has an extra step: it hands the loaded view to CustomEventAdapter.zza before the listener is
 * told.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.internal.ads.zzbzr;

/**
 * Adapts calls from a {@link CustomEventBannerListener} to a {@link MediationBannerListener}.
 *
 */
public final class AdListenerAdapter implements CustomEventBannerListener {
    /**
     * Passed as the first argument to every listener call and set once in the constructor.
     */
    public final CustomEventAdapter adapter;

    public final MediationBannerListener listener;

    public AdListenerAdapter(CustomEventAdapter customEventAdapter, MediationBannerListener mediationBannerListener) {
        this.adapter = customEventAdapter;
        this.listener = mediationBannerListener;
    }

    @Override
    public final void onAdClicked() {
        zzbzr.zze("Custom event adapter called onAdClicked.");
        this.listener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        zzbzr.zze("Custom event adapter called onAdClosed.");
        this.listener.onAdClosed(this.adapter);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        zzbzr.zze("Custom event adapter called onAdFailedToLoad.");
        this.listener.onAdFailedToLoad(this.adapter, errorCode);
    }

    /**
     * Forwards the same way as the int overload, but carries an AdError object instead of a bare
     * code.
     */
    @Override
    public final void onAdFailedToLoad(AdError adError) {
        zzbzr.zze("Custom event adapter called onAdFailedToLoad.");
        this.listener.onAdFailedToLoad(this.adapter, adError);
    }

    @Override
    public final void onAdLeftApplication() {
        zzbzr.zze("Custom event adapter called onAdLeftApplication.");
        this.listener.onAdLeftApplication(this.adapter);
    }

    @Override
    public final void onAdLoaded(View view) {
        zzbzr.zze("Custom event adapter called onAdLoaded.");
        // Runs before onAdLoaded, so the view has already been passed to the adapter by the time
        // the listener is notified.
        CustomEventAdapter.zza(this.adapter, view);
        this.listener.onAdLoaded(this.adapter);
    }

    @Override
    public final void onAdOpened() {
        zzbzr.zze("Custom event adapter called onAdOpened.");
        this.listener.onAdOpened(this.adapter);
    }
}
