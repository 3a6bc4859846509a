/*
 * Reads a length-prefixed byte array from a parcel into a new ParcelableContainer's a field.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import locus.api.android.objects.ParcelableContainer;

public final class ContainerCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        parcel.getClass();
        ParcelableContainer result = new ParcelableContainer();
        // The leading int sizes the buffer, so a writer has to store the length before the bytes.
        byte[] bytes = new byte[parcel.readInt()];
        parcel.readByteArray(bytes);
        result.a = bytes;
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableContainer[size];
    }
}
