package app.sync.work

import androidx.compose.ui.text.font.FontWeight
import app.ui6.TextBuilder

/**
 * Text with its part from [start] to the end emphasised (bold), built into a [TextBuilder]; for
 * [kind] 3, the "price from X / month" line of the premium promo, the part from the price on is
 * emphasised. A [start] outside the text (the price was not found in it) leaves the whole text
 * plain.
 */
class HighlightedText(
    private val text: String,
    private val start: Int,
    private val kind: Int,
) : (TextBuilder) -> Any? {

    init {
        require(kind == 3) { "HighlightedText: unknown kind $kind" }
    }

    override fun invoke(builder: TextBuilder): Any? {
        if (start < 0 || start >= text.length) {
            builder.append(text)
            return Unit
        }
        if (start > 0) {
            builder.append(text.substring(0, start))
        }
        // link, color and size stay at their defaults (mask bits 2, 4, 8); no separator (256) and
        // plain decoration (128)
        TextBuilder.appendStyled(builder, text.substring(start), null, 0L, 0L, FontWeight.Bold, "",
            2 or 4 or 8 or 128 or 256)
        return Unit
    }
}
