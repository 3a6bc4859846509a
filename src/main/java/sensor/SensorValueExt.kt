package sensor

/**
 * Int form of [SensorDataBase.toPercentOrNull] for raw readings decoded as Int (for example the
 * unsigned 16-bit values of [SensorDataBase.readU16]): the value itself if it lies in 0..10000,
 * otherwise null.
 */
fun Int.toPercentOrNull(): Int? = SensorDataBase.toPercentOrNull(toLong())
