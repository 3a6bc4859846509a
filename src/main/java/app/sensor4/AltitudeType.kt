/*
 * Describes the altitude sensor type: a lookup name, a localized title and an icon, plus light and
 * dark theme colors. Unlike fixed-color types, the colors here are constructor parameters with
 * defaults, so instances can differ.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Because both colors take part in equals and hashCode, AltitudeType() and AltitudeType(colorLight
 * = x) with x different from the default are not equal.
 */
class AltitudeType(override val colorLight: Long = ColorFormat.fromArgb(0xFF3232FF),
                   override val colorDark: Long = ColorFormat.fromArgb(0xFF5A5AFF)) : SensorType() {
    /**
     * DeviceSensors.findByName matches this key exactly against its argument.
     */
    override val name: String = "ALTITUDE"

    override val title: AnnotatedText = AnnotatedText(R.string.altitude)

    override val image: Int = R.drawable.ic_altitude_manager

    override fun equals(other: Any?): Boolean {
        // Returns true for the same instance and false for null or any non-AltitudeType. Otherwise
        // name, title, image and both colors must all match.
        if (this !== other) {
            if (other is AltitudeType) {
                if (name != other.name) {
                    return false
                } else if (title != other.title) {
                    return false
                } else if (image != other.image) {
                    return false
                } else if (!(colorLight == other.colorLight)) {
                    return false
                } else if (!(colorDark == other.colorDark)) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Combines the five compared values in equals order with multiplier 31, so instances that are
     * equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + image.hashCode()

        result = 31 * result + colorLight.hashCode()

        result = 31 * result + colorDark.hashCode()
        return result
    }

    /**
     * Prints both colors through ColorFormat.toHexString rather than as raw Long values.
     */
    override fun toString(): String = "Altitude(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
