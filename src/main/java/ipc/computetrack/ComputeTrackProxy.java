/*
 * Sends calls across a binder to a remote track-computation service. Each call writes the
 * interface token and its arguments into a pooled Parcel and transacts with a numbered code. It
 * then rethrows any remote exception and reads a null flag before unparcelling the result. Both
 * parcels are recycled on success and on failure.
 */
package ipc.computetrack;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import locus.api.android.objects.ParcelableContainer;

public final class ComputeTrackProxy implements ComputeTrackService {

    /**
     * Must be set before either call; the calls use it without a null check.
     */
    public IBinder remote;

    public final Intent getTrackIntent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("locus.api.android.features.computeTrack.IComputeTrackService");
            // The flag 0 makes this a two-way call that blocks until the reply arrives.
            remote.transact(3, data, reply, 0);
            reply.readException();
            // A zero int in the reply means the service returned null.
            Intent returnableResult = reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;

            reply.recycle();
            data.recycle();
            return returnableResult;
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final ParcelableContainer computeTrack(ParcelableContainer parcelableContainer) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("locus.api.android.features.computeTrack.IComputeTrackService");
            // The value 1 marks a non-null argument; a null container fails here on writeToParcel.
            data.writeInt(1);
            parcelableContainer.writeToParcel(data, 0);

            remote.transact(4, data, reply, 0);
            reply.readException();
            ParcelableContainer returnableResult = reply.readInt() != 0 ? (ParcelableContainer) ParcelableContainer.CREATOR.createFromParcel(reply) : null;

            reply.recycle();
            data.recycle();
            return returnableResult;
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            // computeTrack declares no checked exception, so a RemoteException leaves unwrapped
            // through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
