/*
 * Describes the accuracy sensor type as a fixed set of display properties: a lookup name, a
 * localized title, an icon resource, and colors for light and dark themes. equals, hashCode and
 * toString are hand-written over those five values.
 */
package app.sensor4

import d4.ColorFormat
import app.ui6.AnnotatedText
import weltatra.android.locus.R

class AccuracyType : SensorType() {
    /**
     * DeviceSensors.findByName compares this key against its argument with exact, case-sensitive
     * equality.
     */
    override val name: String = "ACCURACY"

    override val title: AnnotatedText = AnnotatedText(R.string.accuracy)

    override val image: Int = R.drawable.ic_symbol_accuracy

    override val colorLight: Long = ColorFormat.fromArgb(0xFF888888)

    override val colorDark: Long = ColorFormat.fromArgb(0xFFBBBBBB)

    /**
     * Identity returns true at once. Null or any other class, including other SensorType
     * subclasses, gives false. Otherwise all five properties must match, and title is compared
     * through AnnotatedText's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is AccuracyType) {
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
     * Folds the same five properties as equals, in the same order, with multiplier 31, so equal
     * instances always share a hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + image.hashCode()

        result = 31 * result + colorLight.hashCode()

        result = 31 * result + colorDark.hashCode()
        return result
    }

    override fun toString(): String = "Accuracy(" +
            "name=" + (name) + ", " +
            "title=" + (title) + ", " +
            "image=" + (image) + ", " +
            "colorLight=" + (ColorFormat.toHexString(colorLight)) + ", " +
            "colorDark=" + (ColorFormat.toHexString(colorDark)) +

            ")"
}
