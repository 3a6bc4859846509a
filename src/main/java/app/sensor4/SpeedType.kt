/*
 * Describes the speed sensor type with constant display data: a lookup name, a localized title, an
 * icon, and light and dark theme colors. It uses the same image and colors as PaceType.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class SpeedType : SensorType() {
    /**
     * DeviceSensors.findByName matches this key exactly. Besides the class itself, it is the only
     * value that differs from PaceType.
     */
    override val name: String = "SPEED"

    override val title: AnnotatedText = AnnotatedText(R.string.speed)

    override val image: Int = R.drawable.ic_symbol_speed

    override val colorLight: Long = ColorFormat.fromArgb(0xFFFF0000)

    override val colorDark: Long = ColorFormat.fromArgb(0xFFFF4D4D)

    override fun equals(other: Any?): Boolean {
        // Only another SpeedType can be equal. A PaceType with identical image and colors still
        // returns false, both from the class check and from the differing name.
        if (this !== other) {
            if (other is SpeedType) {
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
     * Folds name, title, image and both colors with multiplier 31, in the same order as equals, so
     * equal instances share a hash.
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
     * Prints the colors through ColorFormat.toHexString instead of as raw Long numbers.
     */
    override fun toString(): String = "Speed(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
