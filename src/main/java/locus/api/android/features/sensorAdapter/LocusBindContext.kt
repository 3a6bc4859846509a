package locus.api.android.features.sensorAdapter

import android.os.Parcel
import android.os.Parcelable

/**
 * What the app tells a sensor adapter service when it binds it (SensorAdapterBridge.initAdapter):
 * the adapter API version it speaks, its own package and version name, and the codes of the
 * sensor kinds it can take. It travels in the adapter's init call (parcel written in this order).
 */
class LocusBindContext(
    @JvmField val apiVersion: Int,
    @JvmField val hostPackage: String,
    @JvmField val hostVersion: String,
    @JvmField val supportedTypes: ArrayList<Int>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(apiVersion)
        dest.writeString(hostPackage)
        dest.writeString(hostVersion)
        dest.writeInt(supportedTypes.size)
        for (code in supportedTypes) {
            dest.writeInt(code)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocusBindContext> = object : Parcelable.Creator<LocusBindContext> {
            override fun createFromParcel(source: Parcel): LocusBindContext {
                val apiVersion = source.readInt()
                val hostPackage = source.readString() ?: ""
                val hostVersion = source.readString() ?: ""
                val count = source.readInt()
                val types = ArrayList<Int>(count)
                repeat(count) { types.add(source.readInt()) }
                return LocusBindContext(apiVersion, hostPackage, hostVersion, types)
            }

            override fun newArray(size: Int): Array<LocusBindContext?> = arrayOfNulls(size)
        }
    }
}
