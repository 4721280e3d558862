/*
 * Checks under Robolectric how a BillingStateListener wires its BillingConnectionHolder. The
 * holder must reuse the exact client given to the listener and post to the main looper. A holder
 * built directly with a handler and a third argument of 0 must keep that handler.
 */
package billing.state;

import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.yandex.metrica.impl.ob.p_2;
import com.yandex.metrica.impl.ob.q_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingStateTest {

    @Test
    public void listenerSharesItsClientWithAHolderOnTheMainLooper() {
        BillingClient client = new BillingClient();
        BillingStateListener listener = new BillingStateListener(new p_2(), client, new q_2());

        assertSame(client, listener.connectionHolder.billingClient);
        assertSame(Looper.getMainLooper(), listener.connectionHolder.mainHandler.getLooper());

        Handler own = new Handler(Looper.getMainLooper());
        assertSame("without flag 2 the given handler is kept", own,
                new BillingConnectionHolder(client, own, 0).mainHandler);
    }
}
