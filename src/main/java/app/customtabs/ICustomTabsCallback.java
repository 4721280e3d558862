package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback contract served by a_3 below; each method maps to one transaction code in onTransact
 * (G=2, k=3, M=4, L=5, P=6, c=7).
 */
public interface ICustomTabsCallback extends IInterface {
    void k(String str, Bundle bundle) throws RemoteException;

    Bundle c(String str, Bundle bundle) throws RemoteException;

    void M(Bundle bundle) throws RemoteException;

    abstract void G(int i, Bundle bundle) throws RemoteException;

    void L(String str, Bundle bundle) throws RemoteException;

    void P(int i, Uri uri, boolean value, Bundle bundle) throws RemoteException;

    /**
     * Attaching the descriptor lets queryLocalInterface return this object directly to callers in
     * the same process, so no marshalling happens there.
     */
    public abstract static class a_3 extends Binder implements ICustomTabsCallback {
        public a_3() {
         this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
      }

        @Override
        public IBinder asBinder() {
         return this;
      }

        @Override
        public boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
         // check if the transaction is requesting the interface token
         if (transactionId == 1598968902) {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION; replying with the descriptor lets the
            // remote side check which interface this binder implements.
            reply.writeString("android.support.customtabs.ICustomTabsCallback");
            return true;
         }
         switch (transactionId) {
            case 2: {
               // Throws SecurityException if the caller's interface token differs, before any
               // argument is read.
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               int navEvent = data.readInt();
               // A nullable parcelable is preceded by an int flag: 0 means null, anything else
               // means the object follows. Reads must follow the writer's order exactly.
               Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.G(navEvent, extras);
               reply.writeNoException();
               return true;
            }
            case 3: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String extraKey = data.readString();
               Bundle extraValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.k(extraKey, extraValue);
               reply.writeNoException();
               return true;
            }
            case 4: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               Bundle readyParams = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.M(readyParams);
               reply.writeNoException();
               return true;
            }
            case 5: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String postKey = data.readString();
               Bundle postValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.L(postKey, postValue);
               reply.writeNoException();
               return true;
            }
            case 6: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               int relationship = data.readInt();
               Uri relatedOrigin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
               // The boolean travels as an int, and these four reads must stay in this order.
               boolean isValid = data.readInt() != 0;
               Bundle relExtras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.P(relationship, relatedOrigin, isValid, relExtras);
               reply.writeNoException();
               return true;
            }
            case 7: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String callbackKey = data.readString();
               Bundle callbackValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               // c is the only call that returns data: the reply holds a presence flag, then the
               // Bundle if non-null.
               Bundle result = this.c(callbackKey, callbackValue);
               reply.writeNoException();
               if (result != null) {
                  reply.writeInt(1);
                  result.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            default: {
               // Unknown codes go to Binder's default handling.
               return super.onTransact(transactionId, data, reply, flags);
            }
         }
      }
   }
}
