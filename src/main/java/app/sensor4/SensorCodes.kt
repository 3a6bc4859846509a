package app.sensor4

/**
 * Stable numeric codes of the chartable [SensorType]s, as dashboard charts store their axes and as
 * the axis pickers identify their entries. 0 stands for "no type"; the codes follow the order of
 * [all], starting at 1, so new types must only be appended.
 */
object SensorCodes {

    /** Every type a chart axis can show, in code order. */
    @JvmStatic
    val all: List<SensorType> by lazy {
        listOf(
            SensorType.ALTITUDE,
            SensorType.SPEED,
            SensorType.PACE,
            SensorType.SLOPE,
            SensorType.HEART_RATE,
            SensorType.CADENCE,
            SensorType.POWER,
            SensorType.ACCURACY,
            SensorType.TEMPERATURE,
            SensorType.SPEED_SENSOR,
        )
    }

    /** The code of [type] (matched by its name, so instances with own colours share it), or 0. */
    @JvmStatic
    fun toCode(type: SensorType): Int {
        val index = all.indexOfFirst { it.name == type.name }
        return if (index >= 0) index + 1 else 0
    }

    /** Same as [toCode]: the id of [type] in the axis pickers. */
    @JvmStatic
    fun type(type: SensorType): Int = toCode(type)

    /** The type stored under [code], or null for 0 and unknown codes. */
    @JvmStatic
    fun createFilterByType(code: Int): SensorType? = all.getOrNull(code - 1)
}
