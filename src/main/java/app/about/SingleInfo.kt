/*
 * SingleInfo holds a labelled row of string values with a style and an optional action. It uses
 * content-based equals, hashCode and toString, so two instances with equal strings in the same
 * order compare equal. The extraAction field is compared through its own equals and hashCode.
 */
package app.about

class SingleInfo(
    val key: String,
    val values: Array<String>,
    val valueStyle: ButtonVariant = ButtonVariant.NORMAL,
    val extraAction: (() -> Unit)? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleInfo) return false

        if (key != other.key) return false
        if (!values.contentEquals(other.values)) return false
        if (valueStyle != other.valueStyle) return false
        if (extraAction != other.extraAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + values.contentHashCode()
        result = 31 * result + valueStyle.hashCode()
        result = 31 * result + (extraAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SingleInfo(key=$key, values=${values.contentToString()}, valueStyle=$valueStyle, extraAction=$extraAction)"
    }
}
