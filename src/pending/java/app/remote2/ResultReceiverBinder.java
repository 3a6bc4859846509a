/*
 * Binder endpoint for the interface d.b_2 that passes incoming result calls to a ResultReceiver.
 * onTransact checks the interface descriptor for ordinary codes and answers two special codes
 * itself. Code 1 reads an int and a Bundle from the parcel and hands them to receiver.a. Every
 * other code goes to Binder's default handling.
 */
package app.remote2;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverBinder extends Binder implements d.b_2 {
    public final ResultReceiver receiver;
    public static final int transactionCode = 0;

    public ResultReceiverBinder(ResultReceiver resultReceiver) {
        this.receiver = resultReceiver;
        // Registers this object under the descriptor d.b_2.w, so local callers asking for that
        // interface get it back.
        attachInterface(this, d.b_2.w);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel from, Parcel to, int flags) throws RemoteException {
        String str = d.b_2.w;
        // Only codes from 1 to 0xFFFFFF must carry the descriptor. The special code below falls
        // outside that range, so it is not checked.
        if (i >= 1 && i <= 0xFFFFFF) {
            from.enforceInterface(str);
        }
        // Replies with the descriptor string.
        if (i == 0x5f4e5446) {
            to.writeString(str);
            return true;
        } else if (i == 0xFFFFFF) {
            to.writeNoException();
            to.writeInt(1);
            return true;
        } else if (i != 1) {
            return super.onTransact(i, from, to, flags);
        } else {
            // The int is read before the Bundle, so the sender must write them in that order; the
            // Bundle may be null.
            receiver.a(from.readInt(), (Bundle) from.readTypedObject(Bundle.CREATOR));
            return true;
        }
    }
}
