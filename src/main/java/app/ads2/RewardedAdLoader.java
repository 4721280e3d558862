/*
 * Loads and shows a rewarded ad for the unit ID in AdConfig, through a RewardedListenerHolder
 * bound to this loader. Load results go to the holder's load callback. show passes the holder's
 * reward listener to RewardedAd.show, or reports adNotLoaded while ad is null.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import adapi.AdConfig;
import adapi.AdLoadListener;
import adcallback.AdErrors;
import adcallback.ErrorHandler;
import adcallback.RewardedCallback;
import adquery.QueryInfoProvider;

public class RewardedAdLoader extends AdLoader<RewardedAd> {


    public RewardedAdLoader(Context context, QueryInfoProvider adInfoProvider,
            AdConfig adConfig, ErrorHandler errorHandler, RewardedCallback adCallback) {
        super(context, adConfig, adInfoProvider, errorHandler);
        listenerHolder = new RewardedListenerHolder(adCallback, this);
    }

    @Override
    public void loadAd(AdRequest adRequest, AdLoadListener adCallback) {
        RewardedAd.load(context, adConfig.getAdUnitId(), adRequest,
                ((RewardedListenerHolder) listenerHolder).getLoadCallback());
    }


    @Override
    public void show(Activity activity) {
        if (ad != null) {
            // The reward listener comes from the holder the constructor created, so the cast
            // always matches.
            ad.show(activity, ((RewardedListenerHolder) listenerHolder).getRewardListener());
        } else {
            errorHandler.handleError(AdErrors.adNotLoaded(adConfig));
        }
    }

}
