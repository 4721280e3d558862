/*
 * Runs InterstitialAdLoader and RewardedAdLoader from load through show and records every callback
 * into one events list. Load, show and the ad callbacks all finish inside the calls themselves,
 * since no looper is idled between steps. Errors reach the ErrorHandler as codes, which lets the
 * tests check their order against the AdErrors constants.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adapi.AdConfig;
import adapi.AdLoadListener;
import adcallback.AdErrors;
import adcallback.ErrorHandler;
import adcallback.InterstitialCallback;
import adcallback.RewardedCallback;
import adquery.QueryInfoProvider;
import com.google.android.gms.ads.query.QueryInfo;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Shared log of load, show, reward, close and error events, in the order they fire.
     */
    final List<String> events = new ArrayList<>();
    final ErrorHandler errors = error -> events.add("error " + error.getCode());
    /**
     * Supplies query info for a load; interstitial(null) tests a loader that has no provider at
     * all.
     */
    final QueryInfoProvider query = () -> new QueryInfo("q");
    final AdConfig config = new AdConfig() {
        public String getAdString() {
            return "ad";
        }

        public String getAdUnitId() {
            return "unit";
        }
    };
    final AdLoadListener loaded = () -> events.add("loaded");

    InterstitialAdLoader interstitial(QueryInfoProvider provider) {
        return new InterstitialAdLoader(RuntimeEnvironment.getApplication(), provider, config, errors,
                new InterstitialCallback() {
                    public void onAdShown() {
                        events.add("shown");
                    }

                    public void onAdClosed() {
                        events.add("closed");
                    }
                });
    }

    @Test
    public void interstitialLoadsThenShows() {
        InterstitialAdLoader loader = interstitial(query);
        loader.load(loaded);
        // show accepts a null argument, and the close event follows the shown event straight away.
        loader.show(null);
        assertEquals("[loaded, shown, closed]", events.toString());
    }

    @Test
    public void rewardedLoadsThenShowsAndRewards() {
        RewardedAdLoader loader = new RewardedAdLoader(RuntimeEnvironment.getApplication(), query, config, errors,
                new RewardedCallback() {
                    public void onAdShown() {
                        events.add("shown");
                    }

                    public void onUserEarnedReward() {
                        events.add("reward");
                    }

                    public void onAdClosed() {
                        events.add("closed");
                    }
                });
        loader.load(loaded);
        loader.show(null);
        // The reward event falls between shown and closed.
        assertEquals("[loaded, shown, reward, closed]", events.toString());
    }

    @Test
    public void showBeforeLoadAndMissingQueryReportErrors() {
        InterstitialAdLoader loader = interstitial(null);
        // Showing before any load reports AD_NOT_LOADED.
        loader.show(null);
        // With no query provider, load reports QUERY_INFO_MISSING and never calls the "loaded"
        // listener, so the next show fails with AD_NOT_LOADED again.
        loader.load(loaded);
        loader.show(null);
        assertEquals("[error " + AdErrors.AD_NOT_LOADED + ", error " + AdErrors.QUERY_INFO_MISSING
                + ", error " + AdErrors.AD_NOT_LOADED + "]", events.toString());
    }
}
