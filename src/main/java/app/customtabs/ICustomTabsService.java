/*
 * Client side of a binder service interface: Stub.asInterface yields the in-process implementation
 * when the binder has one registered under the descriptor, and otherwise wraps the binder in a
 * Proxy. Each Proxy method writes the interface token and its arguments, transacts with a fixed
 * code (warmup 2, newSession 3, newSessionWithExtras 10), then reads the exception marker and an
 * int result where 0 means false. When transact returns false and a static default implementation
 * has been assigned, the call is forwarded to it instead. Both Parcels are recycled on every path.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service contract; Stub.asInterface wraps a binder so these calls go across processes.
 */
public interface ICustomTabsService extends IInterface {
    boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long value) throws RemoteException;

    public static abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Returns the static Proxy.sDefaultImpl, which stays null unless something assigns it.
         */
        public static ICustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder gives null rather than a Proxy, so callers must check the result before
         * use.
         */
        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            // Wraps the binder in a Proxy both when it is remote and when a local object under
            // this descriptor is not an ICustomTabsService.
            if (localInterface == null || !(localInterface instanceof ICustomTabsService)) {
                return new Proxy(binder);
            }
            return (ICustomTabsService) localInterface;
        }

        /**
         * Proxy: each call writes the descriptor and its arguments into a Parcel and transacts on
         * mRemote.
         */
        public static class Proxy implements ICustomTabsService {
            /**
             * Static and shared by every Proxy; it is consulted only after a transact that returns
             * false.
             */
            public static ICustomTabsService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean newSessionWithExtras(ICustomTabsCallback callback, Bundle bundle) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback crosses the process boundary as its binder, which lets the
                    // service call back into this process; a null callback is sent as a null
                    // binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Uses the same presence convention the receiving side reads: 1 then the
                    // Bundle, or 0 alone for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle code 10; in that case
                    // Stub.getDefaultImpl() is used if set, and otherwise the reply is read anyway.
                    if (!this.mRemote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSessionWithExtras(callback, bundle);
                    }
                    // readException rethrows an exception the service wrote into the reply, so the
                    // result int is read only after a normal return.
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    // The finally block also covers the early return through the default
                    // implementation and any RemoteException, so neither pooled Parcel is leaked.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSession(callback);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean warmup(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A primitive long needs no presence flag and is written directly after the
                    // token.
                    data.writeLong(value);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().warmup(value);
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
