package o

import android.text.SpannableStringBuilder

/**
 * Builder of a list item's text from parts: [append] appends a part and [length] tells how long
 * the text is so far, e.g. to put a separator before every part but the first.
 */
class TextBuilder private constructor() {

    private val text = SpannableStringBuilder()

    /** Appends [part]; null appends nothing. */
    fun append(part: CharSequence?) {
        if (part != null) {
            text.append(part)
        }
    }

    /** Length of the text built so far. */
    fun length(): Int = text.length

    companion object {
        /** The text that [build] puts together. */
        fun build(build: TextBuilder.() -> Unit): CharSequence =
            TextBuilder().apply(build).text
    }
}
