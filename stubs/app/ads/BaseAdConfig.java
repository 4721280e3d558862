// Stands in for the ad service's configuration base class: a plain ad network that fills at once,
// reports its events to the listeners and places a labelled view where banners and natives go.
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import ads.AdEventListener;

/**
 * A placement listed in getAdItems() (type, placement id) is ready while fill is on. Types: 0
 * rewarded, 1 interstitial, 2 native, 3 banner, 4 startup. An int[] of types is a preference order.
 */
public abstract class BaseAdConfig {
    /** The application or activity last passed to init. */
    public static Context context;
    public static boolean fill = true;

    public final List<AdEventListener> listeners = new ArrayList<>();
    public final Set<String> showing = new HashSet<>();

    public abstract List<AdItem> getAdItems();

    public abstract int getRemoteConfigDefaults();

    public abstract int getPlacementType();

    public abstract boolean isPreloadEnabled();

    public static void init(Context context) {
        BaseAdConfig.context = context;
    }

    /** With fill off nothing is ready, nothing is shown and nothing is placed. */
    public static void setFill(boolean fill) {
        BaseAdConfig.fill = fill;
    }

    public void addListener(AdEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AdEventListener listener) {
        listeners.remove(listener);
    }

    public void loadAds(int[] types, int id) {
        for (int type : types) {
            loadAd(type, id);
        }
    }

    /** Reports onAdLoaded (or onAdFailed when nothing fills) on the main thread. */
    public void loadAd(int type, int id) {
        final boolean loaded = isAdReady(type, id);
        post(() -> report(l -> {
            if (loaded) {
                l.onAdLoaded(type, id);
            } else {
                l.onAdFailed(type, id);
            }
        }));
    }

    public boolean isAdReady(int type, int id) {
        if (!fill) {
            return false;
        }
        for (AdItem item : getAdItems()) {
            if (item.type == type && item.placementId == id) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyAdReady(int[] types, int id) {
        for (int type : types) {
            if (isAdReady(type, id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAdShowing(int type, int id) {
        return showing.contains(type + ":" + id);
    }

    /** Shows the first ready type of the list; true if one was shown. */
    public boolean tryShowAd(int[] types, int id) {
        for (int type : types) {
            if (isAdReady(type, id)) {
                showAd(type, id);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports onAdShown now; then, on the main thread, onAdRewarded (rewarded type 0 only) and
     * onAdClosed, the ad counting as showing until then.
     */
    public void showAd(int type, int id) {
        if (!isAdReady(type, id)) {
            return;
        }
        final String key = type + ":" + id;
        showing.add(key);
        report(l -> l.onAdShown(type, id));
        post(() -> {
            if (type == 0) {
                report(l -> l.onAdRewarded(type, id));
            }
            showing.remove(key);
            report(l -> l.onAdClosed(type, id));
        });
    }

    public void showAdIfReady(Activity activity, int[] types, int id) {
        tryShowAd(types, id);
    }

    public boolean showBanner(ViewGroup container, int type, int id) {
        if (!isAdReady(type, id)) {
            return false;
        }
        TextView label = new TextView(container.getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return true;
    }

    /** Places the first ready type of the list in the container; true if one was placed. */
    public boolean showAdIn(ViewGroup container, int[] types, int id) {
        for (int type : types) {
            if (showBanner(container, type, id)) {
                return true;
            }
        }
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRateClicked() {
    }

    /** Tells every listener; a listener may remove itself meanwhile. */
    private void report(Consumer<AdEventListener> event) {
        for (AdEventListener listener : new ArrayList<>(listeners)) {
            event.accept(listener);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
