/*
 * Describes the cadence sensor type as constant display data: a lookup name, a localized title, an
 * icon resource, and colors for light and dark themes. Equality, hashing and printing are
 * hand-written over exactly these five values.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class CadenceType : SensorType() {
    /**
     * DeviceSensors.findByName looks up types by this key, using exact, case-sensitive comparison.
     */
    override val name: String = "CADENCE"

    override val title: AnnotatedText = AnnotatedText(R.string.cadence)

    override val image: Int = R.drawable.ic_symbol_cadence

    override val colorLight: Long = ColorFormat.fromArgb(0xFF00AA00)

    override val colorDark: Long = ColorFormat.fromArgb(0xFF33CC33)

    override fun equals(other: Any?): Boolean {
        // The same instance is equal at once. Null or another class is never equal. Otherwise each
        // of the five properties must match, with title compared through AnnotatedText's equals.
        if (this !== other) {
            if (other is CadenceType) {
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
     * Uses the same fields as equals, in the same order and with multiplier 31, which keeps the
     * hash consistent with equality.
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
     * The colors are rendered with ColorFormat.toHexString, and the label omits the Type suffix of
     * the class name.
     */
    override fun toString(): String = "Cadence(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
