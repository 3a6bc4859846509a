package app.sensor4

import app.ui6.AnnotatedText

/**
 * A kind of value that track charts and dashboard charts can plot (altitude, speed, pace, slope,
 * heart rate, cadence, power, accuracy): its stable [name], its [title], its symbol [image] and
 * the packed Compose colours of its line on light and dark backgrounds.
 */
abstract class SensorType {
    /** Stable identifier, also used to store the choice (for example "ALTITUDE"). */
    abstract val name: String

    /** Text shown for this type. */
    abstract val title: AnnotatedText

    /** Drawable resource of the type's symbol. */
    abstract val image: Int

    /** Line colour on a light background (packed Compose colour). */
    abstract val colorLight: Long

    /** Line colour on a dark background (packed Compose colour). */
    abstract val colorDark: Long

    /** Title of this type's chart section ([title]). */
    val label: AnnotatedText
        get() = title

    companion object {
        /** The shared instance of every type that the track chart draws. */
        @JvmField val ALTITUDE: SensorType = AltitudeType()
        @JvmField val SPEED: SensorType = SpeedType()
        @JvmField val PACE: SensorType = PaceType()
        @JvmField val SLOPE: SensorType = SlopeType()
        @JvmField val HEART_RATE: SensorType = HeartRateType()
        @JvmField val CADENCE: SensorType = CadenceType()
        @JvmField val POWER: SensorType = PowerType()
        @JvmField val ACCURACY: SensorType = AccuracyType()
        @JvmField val TEMPERATURE: SensorType = Temperature()
        @JvmField val SPEED_SENSOR: SensorType = SpeedSensor()

        /** One instance of every chartable type, looked up by [name]. */
        @JvmStatic
        val types: List<SensorType> by lazy {
            listOf(
                AltitudeType(),
                SpeedType(),
                PaceType(),
                SlopeType(),
                HeartRateType(),
                CadenceType(),
                PowerType(),
                AccuracyType(),
            )
        }
    }
}
