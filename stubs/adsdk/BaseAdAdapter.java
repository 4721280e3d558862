// Stands in for the ad-mediation SDK's network adapter base: loaded ads cached by placement id.
package adsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import adids.AdIdMapper;
import adtypes.AdPlacement;

public abstract class BaseAdAdapter {
    public final AdNetworkConfig networkConfig;
    public AdIdMapper idMapper;
    public final Map<String, Object> loadedAds = new HashMap<>();

    public BaseAdAdapter(AdNetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    public abstract void loadInterstitial(Context context, AdPlacement placement, InterstitialCallback callback);

    public abstract void loadRewarded(Context context, AdPlacement placement, RewardedCallback callback);
}
