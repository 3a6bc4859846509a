package o

import android.text.SpannableStringBuilder

/**
 * Builder of a list item's text from parts: [read] appends a part and
 * [RemoteActionCompatParcelizer] tells how long the text is so far, e.g. to put a separator
 * before every part but the first.
 */
class getExpiryMillisTrans private constructor() {

    private val text = SpannableStringBuilder()

    /** Appends [part]; null appends nothing. */
    fun read(part: CharSequence?) {
        if (part != null) {
            text.append(part)
        }
    }

    /** Length of the text built so far. */
    fun RemoteActionCompatParcelizer(): Int = text.length

    companion object {
        /** The text that [build] puts together. */
        fun AudioAttributesCompatParcelizer(build: getExpiryMillisTrans.() -> Unit): CharSequence =
            getExpiryMillisTrans().apply(build).text
    }
}
