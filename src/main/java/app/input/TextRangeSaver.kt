package app.input

import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.text.TextRange

/**
 * Saves a [TextRange] as the list [start, end] and restores it from that list, for
 * [TextFieldValue.DEFAULT_SAVER]. The library's own TextRange saver is internal to Compose.
 */
internal val TextRange.Companion.Saver: Saver<TextRange, Any>
    get() = TextRangeSaver

private val TextRangeSaver = Saver<TextRange, Any>(
    save = { arrayListOf(it.start, it.end) },
    restore = {
        val list = it as List<*>
        TextRange(list[0] as Int, list[1] as Int)
    }
)
