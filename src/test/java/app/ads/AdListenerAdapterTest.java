/*
 * Drives every AdListenerAdapter event method and records what reaches a MediationBannerListener.
 * The listener is a dynamic proxy that checks each call's first argument is the CustomEventAdapter
 * passed to the constructor and logs the method name with any second argument.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdListenerAdapterTest {

    @Test
    public void forwardsEveryBannerEventWithTheAdapterAsSource() {
        CustomEventAdapter source = new CustomEventAdapter();
        List<String> heard = new ArrayList<>();
        // The proxy logs "name" or "name arg" and returns null, which suits these listener methods
        // because they all return void.
        MediationBannerListener listener = (MediationBannerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MediationBannerListener.class},
                (proxy, method, args) -> {
                    assertSame(source, args[0]);
                    heard.add(method.getName() + (args.length > 1 ? " " + args[1] : ""));
                    return null;
                });
        AdListenerAdapter adapter = new AdListenerAdapter(source, listener);
        View banner = new View(RuntimeEnvironment.getApplication());
        AdError error = new AdError(3, "no fill");

        adapter.onAdLoaded(banner);
        adapter.onAdOpened();
        adapter.onAdClicked();
        adapter.onAdLeftApplication();
        adapter.onAdClosed();
        // Both failure overloads reach the same listener method: the int form forwards 3, while
        // the AdError form forwards a value that prints as "3: no fill".
        adapter.onAdFailedToLoad(3);
        adapter.onAdFailedToLoad(error);

        // onAdLoaded stores the banner on the source adapter in addition to notifying the
        // listener.
        assertSame("the banner view is handed to the adapter", banner, source.bannerView);
        assertEquals("[onAdLoaded, onAdOpened, onAdClicked, onAdLeftApplication, onAdClosed, "
                + "onAdFailedToLoad 3, onAdFailedToLoad 3: no fill]", heard.toString());
    }
}
