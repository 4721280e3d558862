// Stands in for the ad-mediation SDK's adapter base: loaded ads cached by unit id.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import helper.AdHelper;
import model.AdConfig;

public abstract class BaseAdAdapter {
    public final AdAdapterSettings settings;
    public AdHelper adHelper;
    public final Map<String, Object> loadedAds = new HashMap<>();

    public BaseAdAdapter(AdAdapterSettings settings) {
        this.settings = settings;
    }

    public abstract void loadInterstitialAd(Context context, AdConfig config, InterstitialAdListener listener);

    public abstract void loadRewardedAd(Context context, AdConfig config, RewardedAdListener listener);
}
