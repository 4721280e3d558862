// Stands in for Google Mobile Ads' CustomEventAdapter: a mediated banner source holding its view.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public class CustomEventAdapter implements MediationBannerAdapter {
    public View bannerView;

    /** Stores the loaded banner view in the adapter. */
    public static void zza(CustomEventAdapter adapter, View view) {
        adapter.bannerView = view;
    }
}
