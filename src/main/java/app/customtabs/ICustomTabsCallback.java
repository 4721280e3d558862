/*
 * Receiving side of a binder callback interface: Stub unpacks each incoming Parcel by transaction
 * code, reads the arguments in the exact order the sender wrote them, and hands them to the
 * matching abstract method that a subclass implements. Nullable Bundle and Uri arguments travel as
 * an int presence flag, followed by the object only when the flag is nonzero. Each handled call
 * writes a no-exception marker into the reply, and only code 7 adds a payload after it.
 * Unrecognized codes go to Binder's default handling.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Callback contract served by Stub below; each method maps to one transaction code in onTransact
 * (onNavigationEvent=2, extraCallback=3, onMessageChannelReady=4, onPostMessage=5,
 * onRelationshipValidationResult=6, extraCallbackWithResult=7).
 */
public interface ICustomTabsCallback extends IInterface {
    void extraCallback(String str, Bundle bundle) throws RemoteException;

    Bundle extraCallbackWithResult(String str, Bundle bundle) throws RemoteException;

    void onMessageChannelReady(Bundle bundle) throws RemoteException;

    abstract void onNavigationEvent(int i, Bundle bundle) throws RemoteException;

    void onPostMessage(String str, Bundle bundle) throws RemoteException;

    void onRelationshipValidationResult(int i, Uri uri, boolean value, Bundle bundle) throws RemoteException;

    /**
     * Abstract so that subclasses supply the six callbacks; the same object acts as both the
     * Binder and the interface, which is why asBinder returns this.
     */
    public abstract static class Stub extends Binder implements ICustomTabsCallback {
        public Stub() {
         // Registering under the descriptor lets queryLocalInterface in the same process return
         // this object directly instead of a proxy.
         this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
      }

        @Override
        public IBinder asBinder() {
         return this;
      }

        @Override
        public boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
         // check if the transaction is requesting the interface token
         if (transactionId == IBinder.INTERFACE_TRANSACTION) {
            // Replying with the descriptor lets the remote side check which interface this
            // binder implements.
            reply.writeString("android.support.customtabs.ICustomTabsCallback");
            return true;
         }
         switch (transactionId) {
            case 2: {
               // enforceInterface reads the token the sender wrote first and throws
               // SecurityException if it does not match, so a parcel meant for another interface
               // is rejected before any argument is read.
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               int navEvent = data.readInt();
               // A flag of 0 means the sender passed null and nothing follows; any other value
               // means a Bundle is encoded next.
               Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.onNavigationEvent(navEvent, extras);
               reply.writeNoException();
               return true;
            }
            case 3: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String extraKey = data.readString();
               Bundle extraValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.extraCallback(extraKey, extraValue);
               reply.writeNoException();
               return true;
            }
            case 4: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               Bundle readyParams = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.onMessageChannelReady(readyParams);
               reply.writeNoException();
               return true;
            }
            case 5: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String postKey = data.readString();
               Bundle postValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.onPostMessage(postKey, postValue);
               reply.writeNoException();
               return true;
            }
            case 6: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               int relationship = data.readInt();
               // Field order is fixed: int, then Uri flag and Uri, then boolean as int, then
               // Bundle flag and Bundle. Reading them in any other order would misalign every
               // later field.
               Uri relatedOrigin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
               // Booleans arrive as ints, so any nonzero value, not just 1, reads as true.
               boolean isValid = data.readInt() != 0;
               Bundle relExtras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               this.onRelationshipValidationResult(relationship, relatedOrigin, isValid, relExtras);
               reply.writeNoException();
               return true;
            }
            case 7: {
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               String callbackKey = data.readString();
               Bundle callbackValue = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
               // extraCallbackWithResult is the only call that returns data: the reply holds a
               // presence flag, then the Bundle if non-null.
               Bundle result = this.extraCallbackWithResult(callbackKey, callbackValue);
               // The marker must come before the result so that the caller's readException
               // consumes it first and then finds the presence flag.
               reply.writeNoException();
               if (result != null) {
                  reply.writeInt(1);
                  result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               } else {
                  reply.writeInt(0);
               }
               return true;
            }
            default: {
               // Codes other than 2 to 7 and the interface query are passed to Binder.onTransact,
               // which returns false for codes it does not handle.
               return super.onTransact(transactionId, data, reply, flags);
            }
         }
      }
   }
}
