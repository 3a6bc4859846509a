package app.notify

import android.view.View
import changelog.UpdateInfo
import app.ui6.TextBuilder
import d4.ColorFormat

/**
 * The kinds of ActionDispatcher that the build holds: 2 (ChangelogContent's update title) and 3
 * (OverlayContent's colour swatch). Every first-commit kind stays in ActionDispatcher.kt, whose
 * class (ActionDispatcherUnbuiltCases) is kept out of the build. The lines here are its lines,
 * with the names that this program gives the same calls:
 * - TextBuilder.appendText(text) is TextBuilder.append(text), and appendText(text, color = c) is
 *   TextBuilder.appendStyled with only the colour given (Java methods take no named arguments);
 * - ColorConversions.toArgb is d4.ColorFormat.toArgb.
 * OverlayContent builds kind 3 as (colour, callback, 3), so the (Long, Any, Int) constructor takes
 * the callback as its target; the first commit typed it ValueHolder, which the callback is not.
 *
 * Kind 4 (LambdaInvoke4's geocache log count with the found-it image) throws until its image span
 * (ImageSpan, CenterAlignment, UiUtils.spSize) is written; no site builds the other kinds.
 */
class ActionDispatcher : (Any?) -> Any {

    val kind: Int
    val id: Long
    val target: Any

    constructor(id: Long, target: Any, kind: Int) {
        this.kind = kind
        this.id = id
        this.target = target
    }

    constructor(target: Any, id: Long, kind: Int) {
        this.kind = kind
        this.target = target
        this.id = id
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any {
        return when (kind) {
            2 -> {
                val info = target as UpdateInfo
                val text = input as TextBuilder
                text.append(info.title)
                var suffix: String? = null
                val subtitle = info.subtitle
                // A blank subtitle adds nothing, so no dangling separator is appended.
                if (!subtitle.isNullOrBlank()) {
                    suffix = subtitle
                }
                if (suffix != null) {
                    // Only the colour is given: no link, default size and weight, no separator
                    // (mask bits 2, 8, 16, 128 and 256 take the defaults).
                    TextBuilder.appendStyled(text, " \u2022 $suffix", null, id, 0L, null, "",
                        2 or 8 or 16 or 128 or 256)
                }
                Unit
            }
            3 -> {
                val callback = target as (View) -> Any?
                val view = input as View
                // The colour is set before the callback runs, so the callback sees it.
                view.setBackgroundColor(ColorFormat.toArgb(id))
                callback(view)
                Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
