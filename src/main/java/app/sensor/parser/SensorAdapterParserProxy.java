/*
 * Client side of a Binder call that sends raw sensor bytes, with the source and adapter names, to
 * a remote parser and reads back a batch of values.
 */
package app.sensor.parser;

import android.os.IBinder;
import android.os.Parcel;

import locus.api.android.features.sensorAdapter.parser.SensorValueBatch;

/**
 * Proxy for object which perform raw data parsing.
 */
public final class SensorAdapterParserProxy implements SensorAdapterParser {
    /**
     * Set by the service connection before parse is called; asBinder returns it unchanged.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final SensorValueBatch parse(byte[] data, String dataSourceName, String adapterName) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                // Arguments are written in the order the remote side reads them (token, source
                // name, adapter name, bytes); reordering them breaks the call.
                obtain.writeInterfaceToken("locus.api.android.features.sensorAdapter.parser.ILocusSensorAdapterParser");
                obtain.writeString(dataSourceName);
                obtain.writeString(adapterName);
                obtain.writeByteArray(data);
                remote.transact(2, obtain, obtain2, 0);
                obtain2.readException();

                // A leading int of 0 marks a null result; any other value means a parcelled
                // SensorValueBatch follows.
                return (obtain2.readInt() != 0) ? SensorValueBatch.CREATOR.createFromParcel(obtain2) : null;
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Rethrows checked exceptions such as RemoteException unwrapped and undeclared.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
