/*
 * Wraps a list position as a Parcelable key: writeToParcel stores the position as a single int,
 * and CREATOR rebuilds an equal key from that int.
 */
package com.dradenia.android.library.core.gui.compose.view.list

import android.os.Parcel
import android.os.Parcelable

data class PagingPlaceholderKey(val position: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
    }

    companion object CREATOR : Parcelable.Creator<PagingPlaceholderKey> {
        override fun createFromParcel(parcel: Parcel): PagingPlaceholderKey {
            // Reads back the one int that writeToParcel wrote, so any field added later must be
            // written and read in the same order.
            return PagingPlaceholderKey(parcel.readInt())
        }

        override fun newArray(size: Int): Array<PagingPlaceholderKey?> {
            return arrayOfNulls(size)
        }
    }
}
