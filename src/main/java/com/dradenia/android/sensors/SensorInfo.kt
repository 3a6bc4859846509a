package com.dradenia.android.sensors

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.convert.parseBooleanOr as toBooleanOr
import app.bluetooth3.OnSensorMetaEdited
import app.context.ResourceUtils
import app.sensor.SensorType
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable
import java.util.concurrent.ConcurrentHashMap

/**
 * Single sensor info used for its unique identification. Contain some
 * identification parameter related to sensor device.
 */
class SensorInfo : Storable() {

    /** Timestamp of the sensor row creation. */
    @JvmField
    var createdAt: Long = System.currentTimeMillis()

    /** Sensor type of the related sensor. */
    @JvmField
    var type: SensorType = SensorType.DEFAULT

    /**
     * Optional parameter of the sensor (mostly hardware id of the related
     * device or something similar).
     */
    @JvmField var deviceId: String = ""

    /** Timestamp of the last use of this device. */
    var lastUsed: Long = 0

    /** Additional parameters for the sensor. */
    internal val parameters = ConcurrentHashMap<String, String>()

    /**
     * Get user name aggregated from several points. At first try to get user
     * name (or sensor name if user name is not set), then original name. If
     * all are blank, return [SensorType] text.
     */
    fun getName(): String {
        // A blank name_user or name, or a blank name_orig, counts as missing. A present but blank
        // name_user hides name, so the chain moves on to name_orig.
        return (getParameter("name_user") ?: getParameter("name") ?: "")
            .ifBlank { null }
            ?: (getParameter("name_orig") ?: "").ifBlank { null }
            ?: ResourceUtils.getStringRes(type.nameRes)
    }

    /**
     * Get circumference parameter of the sensor.
     *
     * @return circumference or `0` when this type is not relevant for
     * particular sensor
     */
    fun getCircumference(): Int {
        // Types without a circumference always give 0. A stored value that is not an integer makes
        // toInt() throw NumberFormatException.
        return if (type.hasCircumference) {
            // no parameter is defined -> use default value
            getParameter("circumference")?.toInt() ?: 2070
        } else {
            0
        }
    }

    /**
     * Return information if the 'garVarNotifyEnabled' notification is enabled
     * (enabled by default).
     */
    fun isGarVarNotifyEnabled(): Boolean {
        return getParameter("garVarNotifyEnabled").toBooleanOr(true)
    }

    /**
     * Get parameter with specific name.
     *
     * @param name name of the parameter
     * @return parameter value or `null` if no parameter exists
     */
    fun getParameter(name: String): String? = parameters[name]

    /**
     * Compares every stored field, including the parameter map by content. Keep it in sync with
     * hashCode().
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SensorInfo

        if (createdAt != other.createdAt) return false
        if (type != other.type) return false
        if (deviceId != other.deviceId) return false
        if (lastUsed != other.lastUsed) return false
        if (parameters != other.parameters) return false

        return true
    }

    /**
     * Set value of the parameter.
     *
     * @param name parameter name
     * @param value value to set. Use null value if you want to remove
     * parameter
     */
    fun setParameter(name: String, value: String?) {
        // A null value removes the key. The edit event below is posted on every call, even if
        // nothing changed.
        if (value == null) {
            parameters.remove(name)
        } else {
            parameters[name] = value
        }

        // inform via event bus that settings were edited
        org.greenrobot.eventbus.EventBus.getDefault().post(OnSensorMetaEdited(this))
    }

    /**
     * readObject() reads the trailing type id only when version >= 2. writeObject() always writes
     * it, so a change here must match both.
     */
    override fun getVersion(): Int {
        return 2
    }

    /**
     * Uses the same fields as equals(). All of them are mutable, so changing one after putting the
     * object in a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = createdAt.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + lastUsed.hashCode()
        result = 31 * result + parameters.hashCode()
        return result
    }

    /**
     * The read order must mirror writeObject(): createdAt, type name, deviceId, lastUsed,
     * parameter count and pairs, then the type id (v2+).
     */
    override fun readObject(version: Int, oos: DataReaderBigEndian) {
        // read creation timestamp
        createdAt = oos.readLong()

        // read sensor type
        val typeName = oos.readString()
        // Names are matched after trimming and ignoring case. An unknown name keeps the current
        // type, which is SensorType.DEFAULT on a fresh instance.
        val typeNameTrimmed = typeName.trim()
        val typeByName = SensorType.values().firstOrNull { st ->
            st.name.equals(typeNameTrimmed, ignoreCase = true)
        }
        if (typeByName == null) {
            // unknown type name, keep current type
            val category = LogCategory.DEFAULT
            // Logs only when the category's minimum priority is at most 5.
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).logW(
                    Logger.getTag(category, null),
                    "valueOfEnum<${SensorType::class.simpleName}>(\"$typeName\"), " +
                            "unable to find item, returning default: $type",
                    null
                )
            }
        }
        type = typeByName ?: type
        // read device ID
        deviceId = oos.readString()
        // read last known use
        lastUsed = oos.readLong()

        // read parameters
        parameters.clear()
        // The count is read once. A count of 0 leaves the map empty, since it was cleared above.
        for (i in 0 until oos.readInt()) {
            val key = oos.readString()
            val value = oos.readString()
            parameters[key] = value
        }

        // A known type id overrides the type found by name. An unknown id keeps the name-based
        // result.
        if (version >= 2) {
            // read internal type ID (v2+)
            val typeId = oos.readLong()

            // if ID was defined, try to use it
            type = SensorType.entries.firstOrNull { st ->
                st.id == typeId
            } ?: type
        }
    }

    /**
     * getName() may fall back to a string resource lookup.
     */
    override fun toString(): String {
        return "SensorInfo [" +
                "id: $createdAt" +
                ", type: $type" +
                ", deviceId: $deviceId" +
                ", lastUsed: $lastUsed" +
                ", name: ${getName()}" +
                ", parameters: $parameters]"
    }

    /**
     * The field order must match readObject(). The type is stored both as a name and as an id.
     */
    override fun writeObject(oos: DataWriterBigEndian) {
        // store creation timestamp
        oos.writeLong(createdAt)

        // store sensor type
        oos.writeString(type.name)
        // store device ID
        oos.writeString(deviceId)
        // store last known use
        oos.writeLong(lastUsed)

        // store parameters
        oos.writeInt(parameters.size)
        for (entry in parameters.entries) {
            // serialize key
            oos.writeString(entry.key)
            // serialize payload
            oos.writeString(entry.value)
        }

        // store internal type ID
        oos.writeLong(type.id)
    }
}
