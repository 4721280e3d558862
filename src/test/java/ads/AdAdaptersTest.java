/*
 * Checks that both ad adapters keep a map from each loaded ad's key to its loader, and whether
 * that happens at once or only after the main looper runs. The two adapters are keyed differently:
 * the network one by the placement's id, the app one by the config's unit id. Both return
 * InterstitialAdLoader or RewardedAdLoader instances under those keys.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adsdk.AdNetworkConfig;
import adtypes.AdPlacement;
import app.ads2.InterstitialAdLoader;
import app.ads2.RewardedAdLoader;
import core.AdAdapterSettings;
import model.AdConfig;

/** Both adapters load through the stand-in network and cache each loaded ad's loader under its id. */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Placement whose id, ad string ("ad-" + id) and unit id ("unit-" + id) all differ, so the map
     * keys show which of them the adapter uses.
     */
    static AdPlacement placement(String id) {
        return new AdPlacement() {
            public String getId() {
                return id;
            }

            public String getAdString() {
                return "ad-" + id;
            }

            public String getAdUnitId() {
                return "unit-" + id;
            }
        };
    }

    /**
     * Config that returns the same value for getUnitId and getAdUnitId.
     */
    static AdConfig config(String unitId) {
        return new AdConfig() {
            public String getUnitId() {
                return unitId;
            }

            public String getAdString() {
                return "ad-" + unitId;
            }

            public String getAdUnitId() {
                return unitId;
            }
        };
    }

    @Test
    public void networkAdapterCachesLoadedAdsByPlacementId() {
        ads.adapters.AdAdapter adapter = new ads.adapters.AdAdapter(new AdNetworkConfig());
        adapter.loadInterstitial(context, placement("inter"), new adsdk.InterstitialCallback() {
        });
        adapter.loadRewarded(context, placement("video"), new adsdk.RewardedCallback() {
        });
        // Nothing is cached until the main looper runs, so this adapter posts its loads instead of
        // finishing them inside the load calls.
        assertEquals("the load runs on the main thread", 0, adapter.loadedAds.size());

        // Runs the two posted loads, after which both loaders are stored under "inter" and
        // "video", the placement ids rather than "unit-inter" or "unit-video".
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.loadedAds.size());
        assertTrue(adapter.loadedAds.get("inter") instanceof InterstitialAdLoader);
        assertTrue(adapter.loadedAds.get("video") instanceof RewardedAdLoader);
    }

    @Test
    public void appAdapterCachesLoadedAdsByUnitId() {
        app.ads.adapter.AdAdapter adapter = new app.ads.adapter.AdAdapter(new AdAdapterSettings());
        adapter.loadInterstitialAd(context, config("inter"), new core.InterstitialAdListener() {
        });
        adapter.loadRewardedAd(context, config("video"), new core.RewardedAdListener() {
        });
        // No looper idling here, so this adapter caches during the load calls themselves.
        assertEquals(2, adapter.loadedAds.size());
        assertTrue(adapter.loadedAds.get("inter") instanceof InterstitialAdLoader);
        assertTrue(adapter.loadedAds.get("video") instanceof RewardedAdLoader);
    }
}
