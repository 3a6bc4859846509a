/*
 * Bundles text-field input settings. The superclass gets 1, maxLines and an ActionInvoker built
 * from maxLength and 11, while the overrides return maxLines, imeAction and the IME click
 * callback. Equality and hashing cover all four constructor values.
 */
package app.ui6

import app.directions.ActionInvoker
import app.input.InputUtils

class TextFieldParams(
    val maxLength: Int = Int.MAX_VALUE,
    val maxLines: Int = 1,
    val imeAction: Int = 1,
    val imeActionClick: Function1<Any?, Any?>? = null
) : KeyboardInputOptions(1, maxLines, ActionInvoker(maxLength, 11)) {

    override fun c(): Int {
        return maxLines
    }

    override fun a(): Int {
        return imeAction
    }

    override fun b(): Function1<Any?, Any?>? {
        return imeActionClick
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldParams) return false

        if (maxLength != other.maxLength) return false
        if (maxLines != other.maxLines) return false
        if (imeAction != other.imeAction) return false
        if (imeActionClick != other.imeActionClick) return false

        return true
    }

    /**
     * Folds the four values with factor 31, and a null imeActionClick adds 0.
     */
    override fun hashCode(): Int {
        var result = maxLength.hashCode()
        result = 31 * result + maxLines.hashCode()
        result = 31 * result + imeAction.hashCode()
        result = 31 * result + (imeActionClick?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // imeAction is printed as the name InputUtils gives it rather than as the raw integer.
        val imeActionString = InputUtils.imeActionName(this.imeAction)
        return "Text(maxLength=" + this.maxLength + ", maxLines=" + this.maxLines + ", imeAction=" + imeActionString + ", imeActionClick=" + this.imeActionClick + ")"
    }
}
