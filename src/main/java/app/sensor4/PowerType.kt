/*
 * Describes the power sensor type as constant display data: a lookup name, a localized title, an
 * icon resource, and light and dark theme colors. Equality, hashing and printing are hand-written
 * over these five values.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class PowerType : SensorType() {
    /**
     * DeviceSensors.findByName selects this type when its argument equals this key exactly,
     * including case.
     */
    override val name: String = "POWER"

    override val title: AnnotatedText = AnnotatedText(R.string.power)

    override val image: Int = R.drawable.ic_symbol_power

    override val colorLight: Long = ColorFormat.fromArgb(0xFFFF6496)

    override val colorDark: Long = ColorFormat.fromArgb(0xFFFF92B8)

    override fun equals(other: Any?): Boolean {
        // The same instance returns true. Null or another class returns false. Otherwise all five
        // properties must match, with title compared through AnnotatedText's equals.
        if (this !== other) {
            if (other is PowerType) {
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
     * Combines the same five values as equals with multiplier 31, in the same order, so equal
     * instances hash alike.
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
     * Prints the colors through ColorFormat.toHexString and labels the object Power, without the
     * Type suffix.
     */
    override fun toString(): String = "Power(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
