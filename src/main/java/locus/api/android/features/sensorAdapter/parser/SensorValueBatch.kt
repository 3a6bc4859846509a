package locus.api.android.features.sensorAdapter.parser

import android.os.Parcel
import android.os.Parcelable

/**
 * What a sensor adapter's parser service answers to a parse call (SensorAdapterParserProxy.parse):
 * the values it read from one piece of raw device data, each as text under the code of its sensor
 * kind (app.sensor2.SensorType.code, 1500 and up), the form that the kind's decoder reads.
 * It travels in the parse reply (parcel written in this order: count, then code and text per value).
 */
class SensorValueBatch(
    @JvmField val values: LinkedHashMap<Int, String>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(values.size)
        for ((code, text) in values) {
            dest.writeInt(code)
            dest.writeString(text)
        }
    }

    override fun toString(): String = "SensorValueBatch($values)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SensorValueBatch> = object : Parcelable.Creator<SensorValueBatch> {
            override fun createFromParcel(source: Parcel): SensorValueBatch {
                val count = source.readInt()
                val values = LinkedHashMap<Int, String>(maxOf(count, 0))
                repeat(count) {
                    val code = source.readInt()
                    values[code] = source.readString() ?: ""
                }
                return SensorValueBatch(values)
            }

            override fun newArray(size: Int): Array<SensorValueBatch?> = arrayOfNulls(size)
        }
    }
}
