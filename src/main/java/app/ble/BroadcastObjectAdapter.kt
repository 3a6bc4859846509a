package app.ble

import app.json.JsonFactory
import com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm.BroadcastObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads one GLRM broadcast frame (JSON) into its [BroadcastObject]. The frames carry no type key,
 * so the subtype is told by the keys that only it has: "tilt_angle" a tilt-compensated position,
 * "status" a tilt-compensation status, "pos" a position, else "sat" the satellite list. A frame
 * with none of them reads as null, which BroadcastHandler logs as not handled.
 */
class BroadcastObjectAdapter(private val moshi: Moshi) : JsonAdapter<BroadcastObject>() {

    override fun fromJson(reader: JsonReader): BroadcastObject? {
        val json = reader.readJsonValue() as? Map<*, *> ?: return null
        val type = when {
            "tilt_angle" in json -> BroadcastObject.TiltCompensatedPositionObject::class.java
            "status" in json -> BroadcastObject.TiltCompensationStatusObject::class.java
            "pos" in json -> BroadcastObject.PositionObject::class.java
            "sat" in json -> BroadcastObject.SatelliteInfoObject::class.java
            else -> return null
        }
        return moshi.adapter<BroadcastObject>(type).fromJsonValue(json)
    }

    override fun toJson(writer: JsonWriter, value: BroadcastObject?) {
        if (value == null) {
            writer.nullValue()
        } else {
            moshi.adapter<BroadcastObject>(value.javaClass).toJson(writer, value)
        }
    }

    companion object {

        /** Serves [BroadcastObject] itself; its subtypes go to the Kotlin data-class adapters. */
        @JvmField
        val FACTORY = JsonAdapter.Factory { type, annotations, moshi ->
            if (annotations.isEmpty() && Types.getRawType(type) == BroadcastObject::class.java) {
                BroadcastObjectAdapter(moshi)
            } else {
                null
            }
        }

        /** The Moshi that GlrmDevice.cache holds: [FACTORY] plus the Kotlin data-class adapters. */
        @JvmStatic
        fun createMoshi(): Moshi = JsonFactory.create(FACTORY, KotlinJsonAdapterFactory())
    }
}
