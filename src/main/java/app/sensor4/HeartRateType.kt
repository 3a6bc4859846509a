/*
 * Describes the heart-rate sensor type through constant display data: a lookup name, a localized
 * title, an icon resource, and colors for light and dark themes. equals, hashCode and toString are
 * hand-written over these five values.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class HeartRateType : SensorType() {
    /**
     * DeviceSensors.findByName resolves this type by comparing against this exact, case-sensitive
     * key.
     */
    override val name: String = "HEART_RATE"

    override val title: AnnotatedText = AnnotatedText(R.string.heart_rate)

    override val image: Int = R.drawable.ic_symbol_heart

    override val colorLight: Long = ColorFormat.fromArgb(0xFFAA7800)

    override val colorDark: Long = ColorFormat.fromArgb(0xFFDFA04A)

    override fun equals(other: Any?): Boolean {
        // Identity gives true. Null or any class other than HeartRateType gives false. Otherwise
        // name, title, image and both colors must all be equal.
        if (this !== other) {
            if (other is HeartRateType) {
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
     * Hashes the five values that equals compares, in the same order with multiplier 31, so equal
     * instances get equal hashes.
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
     * Colors are printed through ColorFormat.toHexString instead of as raw Long numbers.
     */
    override fun toString(): String = "HeartRate(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
