/*
 * Describes the pace sensor type through fixed display data: a lookup name, a localized title, an
 * icon, and light and dark theme colors. Its image and both colors are the same values SpeedType
 * uses.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class PaceType : SensorType() {
    /**
     * This name is the key DeviceSensors.findByName matches exactly. It also keeps PaceType
     * distinct from SpeedType, which shares its image and colors.
     */
    override val name: String = "PACE"

    override val title: AnnotatedText = AnnotatedText(R.string.pace)

    override val image: Int = R.drawable.ic_symbol_speed

    override val colorLight: Long = ColorFormat.fromArgb(0xFFFF0000)

    override val colorDark: Long = ColorFormat.fromArgb(0xFFFF4D4D)

    override fun equals(other: Any?): Boolean {
        // Only a PaceType can be equal. A SpeedType with identical image and colors still returns
        // false, both from the class check and from the differing name.
        if (this !== other) {
            if (other is PaceType) {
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
     * Folds name, title, image and both colors with multiplier 31, in the same order as equals,
     * keeping the hash consistent with equality.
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
     * Colors are shown via ColorFormat.toHexString, not as raw Long values.
     */
    override fun toString(): String = "Pace(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
