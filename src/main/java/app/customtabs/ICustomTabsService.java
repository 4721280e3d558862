package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service contract; a_2.e wraps a binder so these calls go across processes.
 */
public interface ICustomTabsService extends IInterface {
    boolean z(ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    boolean x(ICustomTabsCallback callback) throws RemoteException;

    boolean y(long value) throws RemoteException;

    public static abstract class a_2 extends Binder implements ICustomTabsService {
        /**
         * Returns the static a_3.c, which stays null unless something assigns it.
         */
        public static ICustomTabsService J() {
            return a_3.c;
        }

        /**
         * A null binder yields null. A same-process binder returns its local object, and anything
         * else gets a proxy.
         */
        public static ICustomTabsService e(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (localInterface == null || !(localInterface instanceof ICustomTabsService)) {
                return new a_3(binder);
            }
            return (ICustomTabsService) localInterface;
        }

        /**
         * Proxy: each call writes the descriptor and its arguments into a Parcel and transacts on
         * b.
         */
        public static class a_3 implements ICustomTabsService {
            public static ICustomTabsService c;
            public IBinder b;

            public a_3(IBinder binder) {
                this.b = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.b;
            }

            @Override
            public boolean z(ICustomTabsCallback callback, Bundle bundle) throws RemoteException {
                // Starts true; only a 0 in the reply turns it false.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder, not as an error.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle code 10; in that case
                    // a_2.J() is used if set, and otherwise the reply is read anyway.
                    if (!this.b.transact(10, data, reply, 0) && a_2.J() != null) {
                        return a_2.J().z(callback, bundle);
                    }
                    // Rethrows an exception written by the remote before the return value is read.
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    // Both parcels are recycled on every path, including the early fallback return
                    // and exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean x(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 3; these codes must match the service's onTransact.
                    if (!this.b.transact(3, data, reply, 0) && a_2.J() != null) {
                        return a_2.J().x(callback);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean y(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    if (!this.b.transact(2, data, reply, 0) && a_2.J() != null) {
                        return a_2.J().y(value);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
