/*
 * Describes the slope sensor type with fixed display properties: a lookup name, a localized title,
 * an icon, and colors for light and dark themes. equals, hashCode and toString are hand-written
 * over exactly these five values.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class SlopeType : SensorType() {
    /**
     * DeviceSensors.findByName matches this key with exact, case-sensitive comparison.
     */
    override val name: String = "SLOPE"

    override val title: AnnotatedText = AnnotatedText(R.string.slope)

    override val image: Int = R.drawable.ic_symbol_slope

    override val colorLight: Long = ColorFormat.fromArgb(0xFF009999)

    override val colorDark: Long = ColorFormat.fromArgb(0xFF33CCCC)

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits to true. Null or any non-SlopeType gives false. Otherwise name,
        // title, image and both colors must each be equal.
        if (this !== other) {
            if (other is SlopeType) {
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
     * Hashes the same five values as equals, in the same order and with multiplier 31, so equality
     * implies an equal hash.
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
     * Colors go through ColorFormat.toHexString rather than being printed as raw Long values.
     */
    override fun toString(): String = "Slope(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
