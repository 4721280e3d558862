/*
 * Keeps a billing client, config, utilsProvider and a BillingConnectionHolder together as a
 * BillingClientStateListener; the shown constructors only store these values.
 */
package billing.state;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.yandex.metrica.impl.ob.p_2;
import com.yandex.metrica.impl.ob.q_2;

public final class BillingStateListener implements BillingClientStateListener {
    public final BillingClient billingClient;
    public final q_2 utilsProvider;
    public final p_2 config;
    public final BillingConnectionHolder connectionHolder;

    public BillingStateListener(p_2 config, BillingClient billingClient, q_2 utilsProvider) {
        // A null handler with defaults 2 makes the holder create its own main-looper handler, so
        // callers need not supply one.
        this(config, billingClient, utilsProvider, new BillingConnectionHolder(billingClient, null, 2));
    }

    public BillingStateListener(p_2 config, BillingClient billingClient, q_2 utilsProvider, BillingConnectionHolder billingLibraryConnectionHolder) {
        this.config = config;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.connectionHolder = billingLibraryConnectionHolder;
    }
}
