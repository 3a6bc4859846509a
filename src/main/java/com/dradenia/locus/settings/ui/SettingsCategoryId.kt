/*
 * Identifies a settings category by numeric id plus optional extra text, and makes it parcelable
 * so it can travel in bundles or intents.
 */
package com.dradenia.locus.settings.ui

import android.os.Parcel
import android.os.Parcelable
import app.settings2.SettingsCategoryIdCreator

data class SettingsCategoryId(val id: Long, val extra: String?) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The CREATOR must read id first and then extra, the same order used here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(extra)
    }

    companion object {
        @JvmField
        val CREATOR = SettingsCategoryIdCreator()
    }
}
