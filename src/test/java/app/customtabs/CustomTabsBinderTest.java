/*
 * Checks the binder marshalling of the custom tabs interfaces by hand-building Parcels. One test
 * feeds a transaction straight into a callback Stub and decodes the reply. The other gives a Proxy
 * a raw Binder and checks what the Proxy writes and how it reads the answer. Interface tokens,
 * transaction codes and the 1-before-Bundle flag must match on both sides.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsBinderTest {

    /** Callback stub answering extraCallbackWithResult() with the value it was sent plus "!". */
    static class Callback extends ICustomTabsCallback.Stub {
        /**
         * Echoes the value stored under key with "!" appended, so the reply shows that both key
         * and Bundle were unmarshalled.
         */
        public Bundle extraCallbackWithResult(String key, Bundle bundle) {
            Bundle out = new Bundle();
            out.putString(key, bundle.getString(key) + "!");
            return out;
        }

        public void extraCallback(String s, Bundle b) {
        }

        public void onMessageChannelReady(Bundle b) {
        }

        public void onNavigationEvent(int i, Bundle b) {
        }

        public void onPostMessage(String s, Bundle b) {
        }

        public void onRelationshipValidationResult(int i, Uri uri, boolean v, Bundle b) {
        }
    }

    @Test
    public void callbackStubUnmarshalsACallAndMarshalsItsResult() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The data must be laid out as the stub reads it: interface token, key, then 1 meaning a
        // Bundle follows, then the Bundle.
        data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
        data.writeString("k");
        Bundle sent = new Bundle();
        sent.putString("k", "v");
        data.writeInt(1);
        sent.writeToParcel(data, 0);

        // Transaction code 7 reaches extraCallbackWithResult.
        assertTrue(new Callback().transact(7, data, reply, 0));
        // The reply holds a no-exception header, then 1 for a non-null Bundle, then the Bundle
        // itself.
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals("v!", Bundle.CREATOR.createFromParcel(reply).getString("k"));
    }

    @Test
    public void serviceProxyMarshalsACallAndReadsTheReply() throws Exception {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Code 2 is warmup. The proxy sends its long, and this binder answers 1 only for
                // 42, which the proxy reads back as true.
                data.enforceInterface("android.support.customtabs.ICustomTabsService");
                assertEquals(2, code);
                long value = data.readLong();
                reply.writeNoException();
                reply.writeInt(value == 42L ? 1 : 0);
                return true;
            }
        };
        // The raw Binder has no local interface, so asInterface wraps it in a Proxy, while null
        // gives null.
        ICustomTabsService service = ICustomTabsService.Stub.asInterface(remote);

        assertTrue(service instanceof ICustomTabsService.Stub.Proxy);
        assertTrue(service.warmup(42L));
        assertFalse(service.warmup(7L));
        assertNull(ICustomTabsService.Stub.asInterface(null));
    }
}
