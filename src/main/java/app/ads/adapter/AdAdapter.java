/*
 * Loads interstitial and rewarded ads and caches each loader once it reports success. Each load
 * method resolves the config's unit id, builds a loader, and passes its load call to
 * NetworkUtil.execute as a Runnable. When the loader calls back, the loader is stored in loadedAds
 * under the config's unresolved unit id.
 */
package app.ads.adapter;

import app.ads2.InterstitialAdLoader;
import app.ads2.RewardedAdLoader;

import android.content.Context;

import helper.AdHelper;
import helper.UnitIdResolver;

import java.util.Map;

import core.AdAdapterSettings;
import core.BaseAdAdapter;
import core.InterstitialAdListener;
import core.NetworkUtil;
import core.RewardedAdListener;

import model.AdConfig;
import model.AdLoadedListener;

/**
 * 负责加载广告, 添加缓存机制
 */
public class AdAdapter extends BaseAdAdapter {
    public UnitIdResolver unitIdResolver;

    public AdAdapter(AdAdapterSettings settings) {
        super(settings);
        // This must run before the next line, because AdHelper is built with this resolver.
        unitIdResolver = new UnitIdResolver();
        adHelper = new AdHelper(unitIdResolver);
    }

    /**
     * Returns the adapter's loadedAds map, which is the same map that getRewardedAds returns.
     */
    public static Map getInterstitialAds(AdAdapter adapter) {
        return adapter.loadedAds;
    }

    public static Map getRewardedAds(AdAdapter adapter) {
        return adapter.loadedAds;
    }

    @Override
    public void loadInterstitialAd(Context context, AdConfig config, InterstitialAdListener listener) {
        // The unit id is resolved here, when the call is made; loader is final so the Runnable and
        // the listener can capture it.
        final InterstitialAdLoader loader = new InterstitialAdLoader(context, unitIdResolver.resolve(config.getUnitId()), config, settings, listener);
        NetworkUtil.execute(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // The cache key is the raw config unit id, not the resolved one, so a
                        // later successful load for that id replaces this entry.
                        getInterstitialAds(AdAdapter.this).put(config.getUnitId(), loader);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(Context context, AdConfig config, RewardedAdListener listener) {
        // This follows the same flow as loadInterstitialAd, but with a RewardedAdLoader.
        final RewardedAdLoader loader = new RewardedAdLoader(context, unitIdResolver.resolve(config.getUnitId()), config, settings, listener);
        NetworkUtil.execute(new Runnable() {
            @Override
            public void run() {
                loader.load(new AdLoadedListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loader is stored in loadedAds under the raw unit id.
                        getRewardedAds(AdAdapter.this).put(config.getUnitId(), loader);
                    }
                });
            }
        });
    }
}
