/*
 * Rebuilds SettingsCategoryId values from a Parcel by reading a long and then a string. A null or
 * whitespace-only string becomes a null name.
 */
package app.settings2;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.text.StringsKt;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

public final class SettingsCategoryIdCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String value;
        // Reads must follow the order in which the fields were written; swapping them misreads the
        // parcel.
        long readLong = parcel.readLong();
        String readString = parcel.readString();
        // Blank names are stored as null.
        if (readString != null && !StringsKt.isBlank(readString)) {
            value = readString;
        } else {
            value = null;
        }
        return new SettingsCategoryId(readLong, value);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SettingsCategoryId[i];
    }
}
