/*
 * Bundles a billing client with the handler used alongside it and an insertion-ordered listener
 * set that starts empty.
 */
package billing.state;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BillingConnectionHolder {
    public final BillingClient billingClient;
    public final Handler mainHandler;
    public final Set<Object> listeners;

    public BillingConnectionHolder(BillingClient billingClient, Handler mainHandler) {
        this.billingClient = billingClient;
        this.mainHandler = mainHandler;
        this.listeners = new LinkedHashSet<>();
    }

    // Bit 2 of defaults selects a handler on the main looper instead of the given one
    public BillingConnectionHolder(BillingClient billingClient, Handler handler, int defaults) {
        // For example, defaults 2 ignores the passed handler, even a null one, while defaults 0
        // keeps it exactly as given.
        this(billingClient, (defaults & 2) != 0 ? new Handler(Looper.getMainLooper()) : handler);
    }
}
