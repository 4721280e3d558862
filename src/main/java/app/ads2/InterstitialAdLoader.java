/*
 * Loads and shows an interstitial ad for the unit ID in AdConfig. The constructor builds an
 * InterstitialListenerHolder bound to this loader, and that holder's load callback is what
 * InterstitialAd.load reports to. show displays ad, or reports adNotLoaded while ad is null.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import adapi.AdConfig;
import adapi.AdLoadListener;
import adcallback.AdErrors;
import adcallback.ErrorHandler;
import adcallback.InterstitialCallback;
import adquery.QueryInfoProvider;

public class InterstitialAdLoader extends AdLoader<InterstitialAd> {

    public InterstitialAdLoader(Context context, QueryInfoProvider adInfoProvider, AdConfig adConfig,
            ErrorHandler errorHandler, InterstitialCallback adCallback) {
        super(context, adConfig, adInfoProvider, errorHandler);
        listenerHolder = new InterstitialListenerHolder(adCallback, this);
    }

    @Override
    public void loadAd(AdRequest adRequest, AdLoadListener adCallback) {
        // The cast holds because the constructor assigns an InterstitialListenerHolder; results
        // arrive through its load callback.
        InterstitialAd.load(context, adConfig.getAdUnitId(), adRequest,
                ((InterstitialListenerHolder) listenerHolder).getLoadCallback());
    }


    @Override
    public void show(Activity activity) {
        if (ad != null) {
            ad.show(activity);
        } else {
            errorHandler.handleError(AdErrors.adNotLoaded(adConfig));
        }
    }



}
