package app.receivers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the app's local binder stubs (the ads callback and request stubs, the certificate
 * data): a Binder that is its own IInterface. A stub built with a descriptor registers itself
 * under it, so that queryLocalInterface finds it in the same process, and checks the interface
 * token of each incoming call before its {@link #handleTransaction} reads the call.
 */
public abstract class StubBase extends Binder implements IInterface {
    /** The number the subclass passes with its descriptor. */
    public final int kind;

    private final String descriptor;

    protected StubBase(int kind) {
        this(null, kind);
    }

    protected StubBase(String descriptor, int kind) {
        this.descriptor = descriptor;
        this.kind = kind;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles one call. Returns false for a code this stub doesn't know.
     */
    protected abstract boolean handleTransaction(int code, Parcel data, Parcel reply);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above the user range are the system's own (ping, dump, interface query).
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else if (descriptor != null) {
            data.enforceInterface(descriptor);
        }
        return handleTransaction(code, data, reply);
    }
}
