package app.lorlevik.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IBRouterService of a BRouter service in another process: every call goes over {@link #remote},
 * parcelled the way an AIDL proxy does it.
 */
public final class IBRouterServiceProxy implements IBRouterService {

    /** Binder of the connected service; set by LorleVikServiceConnection before any call. */
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getTrackFromParams(Bundle params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // An AIDL "in" parcelable: a 0/1 presence flag, then the bundle itself.
            if (params != null) {
                data.writeInt(1);
                params.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(IBRouterServiceStub.transactionCode, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
