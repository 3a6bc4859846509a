package locus.api.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ContainerCreator;

/**
 * Serialized Locus API data ({@code a}, the bytes of a Storable object such as a Track or the
 * compute-track parameters) passed as a Parcelable through the add-on binder services.
 * {@link ContainerCreator} reads what {@link #writeToParcel} writes: the length, then the bytes.
 */
public final class ParcelableContainer implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ContainerCreator();

    /** The serialized data. */
    public byte[] a;

    public ParcelableContainer() {
        this.a = new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a.length);
        dest.writeByteArray(a);
    }
}
