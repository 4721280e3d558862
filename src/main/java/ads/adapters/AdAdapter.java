/*
 * Loads interstitial and rewarded ads for placements and records each one that finishes loading.
 * Both load methods look up a unit id for the placement id through the shared UnitIdProvider and
 * build a loader on the calling thread with the inherited networkConfig and the caller's callback.
 * They then post the actual load to the main thread, and on success the loader is put into the
 * inherited loadedAds under the placement id.
 */
package ads.adapters;

import android.content.Context;

import adids.AdIdMapper;
import adids.UnitIdProvider;

import app.ads2.InterstitialAdLoader;
import app.ads2.RewardedAdLoader;

import adsdk.AdNetworkConfig;
import adsdk.BaseAdAdapter;
import adsdk.InterstitialCallback;
import adsdk.MainThread;
import adsdk.RewardedCallback;

import adtypes.AdLoadListener;
import adtypes.AdPlacement;

public class AdAdapter extends BaseAdAdapter {
    public UnitIdProvider unitIdProvider;

    public AdAdapter(AdNetworkConfig config) {
        super(config);
        UnitIdProvider provider = new UnitIdProvider();
        // One provider instance backs both the unit id lookups in the load methods and the
        // AdIdMapper.
        this.unitIdProvider = provider;
        this.idMapper = new AdIdMapper(provider);
    }

    @Override
    public void loadInterstitial(Context context, final AdPlacement adConfig, final InterstitialCallback callback) {
        final InterstitialAdLoader interstitialAd = new InterstitialAdLoader(context, this.unitIdProvider.getUnitId(adConfig.getId()), adConfig, this.networkConfig, callback);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                interstitialAd.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only a successful load stores the loader, so a failed load adds nothing
                        // here.
                        AdAdapter.this.loadedAds.put(adConfig.getId(), interstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewarded(Context context, final AdPlacement config, final RewardedCallback callback) {
        final RewardedAdLoader rewardedAd = new RewardedAdLoader(context, this.unitIdProvider.getUnitId(config.getId()), config, this.networkConfig, callback);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        AdAdapter.this.loadedAds.put(config.getId(), rewardedAd);
                    }
                });
            }
        });
    }
}
