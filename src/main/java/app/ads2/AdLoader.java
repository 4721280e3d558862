/*
 * Base class for loaders of an ad type T. load wraps the provider's query and the config's ad
 * string in an AdInfo, builds an AdRequest, stores the caller's listener in listenerHolder and
 * then hands off to the subclass's loadAd. Without a QueryInfoProvider it reports queryInfoMissing
 * to the ErrorHandler instead. Subclasses' show uses the ad passed to setAd.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

import adapi.AdConfig;
import adapi.AdLoadListener;
import adapi.LoadableAd;
import adcallback.AdErrors;
import adcallback.ErrorHandler;
import adquery.QueryInfoProvider;

public abstract class AdLoader<T> implements LoadableAd {

    public QueryInfoProvider adInfoProvider;
    public AdConfig adConfig;
    public Context context;
    /**
     * Not set here; each subclass constructor must assign it, since load calls setListener on it.
     */
    public ListenerHolder listenerHolder;
    public ErrorHandler errorHandler;
    public T ad;

    public AdLoader(Context context, AdConfig adConfig, QueryInfoProvider adInfoProvider, ErrorHandler errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.adInfoProvider = adInfoProvider;
        this.errorHandler = errorHandler;
    }

    public void load(AdLoadListener adCallback) {
        if (adInfoProvider != null) {
            AdInfo adInfo = new AdInfo(adInfoProvider.getQuery(), adConfig.getAdString());
            AdRequest adRequest = new AdRequest.Builder().setAdInfo(adInfo).build();
            // The listener is stored before loadAd starts, so it is in place before any load
            // callback can fire.
            listenerHolder.setListener(adCallback);

            loadAd(adRequest, adCallback);

        } else {
            errorHandler.handleError(AdErrors.queryInfoMissing(adConfig));
        }
    }

    public abstract void loadAd(AdRequest adRequest, AdLoadListener adCallback);

    public void setAd(T ad) {
        this.ad = ad;
    }

}
