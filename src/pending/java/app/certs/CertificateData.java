package app.certs;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

import app.dynamic.ValueWrapper;
import app.internal.Checks;
import app.receivers.StubBase;
import util.immutable.ParcelWriter;

public abstract class CertificateData extends StubBase implements IInterface {
    public final int hash;

    public CertificateData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData", 6);
        Checks.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertBytes();

    @Override
    public final boolean equals(Object object) {
        try {
            // the remote lookup is done locally; this keeps its error handler valid
            if (false) {
                throw (RemoteException) null;
            }
            if (object instanceof CertificateData) {
                CertificateData certificateData = (CertificateData) object;
                if (certificateData.hashCode() == this.hashCode()) {
                    byte[] otherCertBytes = certificateData.getCertBytes();
                    ValueWrapper wrapper = new ValueWrapper(otherCertBytes);
                    byte[] unwrapped = (byte[]) ValueWrapper.unwrap(wrapper);
                    return Arrays.equals(getCertBytes(), unwrapped);
                }
            }
            return false;
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        switch (i) {
            case 1:
                byte[] bytes = getCertBytes();
                ValueWrapper wrapper = new ValueWrapper(bytes);
                parcel2.writeNoException();
                ParcelWriter.writeBinder(parcel2, wrapper);
                return true;
            case 2:
                parcel2.writeNoException();
                parcel2.writeInt(hash);
                return true;
            default:
                return false;
        }
    }
}
