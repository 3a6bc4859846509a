package app.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.coerceIn
import androidx.compose.runtime.saveable.listSaver

/**
 * Editing state of a text field: the text, the selection and the optional IME composition range.
 * Both ranges are kept within the bounds of the text.
 *
 * @param text the text being edited.
 * @param selection the text selection to apply. Cursor if the text is empty.
 * @param composition the IME composition range, `null` if there is no composition.
 */
class TextFieldValue(
    val text: AnnotatedString,
    selection: TextRange,
    composition: TextRange?,
) {
    /**
     * Constrained against the text passed in, so a copy that pairs shorter text with an older
     * selection never keeps offsets past the end.
     */
    val selection: TextRange = selection.coerceIn(0, text.text.length)

    /**
     * Null stays null; only an existing composition is constrained to the text length.
     */
    val composition: TextRange? = composition?.let { it.coerceIn(0, text.text.length) }

    /**
     * Creates a value from plain text, without any composition.
     */
    constructor(
        text: String = "",
        selection: TextRange = TextRange.Zero,
    ) : this(AnnotatedString(text), selection, null)

    fun copy(
        text: AnnotatedString = this.text,
        selection: TextRange = this.selection,
        composition: TextRange? = this.composition,
    ): TextFieldValue = TextFieldValue(text, selection, composition)

    /**
     * Keeps the current composition, which the main constructor then constrains against the new
     * text's length.
     */
    fun copy(
        text: String,
        selection: TextRange = this.selection,
    ): TextFieldValue = TextFieldValue(AnnotatedString(text), selection, composition)

    /**
     * Values with the same text but a different selection or composition are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false
        return selection == other.selection &&
            composition == other.composition &&
            text == other.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        result = 31 * result + (composition?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', selection=$selection, composition=$composition)"
    }

    companion object {
        /**
         * The default saver implementation for [TextFieldValue].
         */
        @JvmField
        val DEFAULT_SAVER = listSaver<TextFieldValue, Any>(
            save = {
                listOfNotNull(
                    with(AnnotatedString.Saver) {
                        // Entries are saved in the order text, selection, composition; restore
                        // reads them back by these positions.
                        save(it.text)
                    },
                    with(TextRange.Saver) {
                        save(it.selection)
                    },
                    it.composition?.let { composition ->
                        with(TextRange.Saver) {
                            // A null composition is dropped by listOfNotNull, so the saved list
                            // has only two entries.
                            save(composition)
                        }
                    },
                )
            },
            restore = {
                TextFieldValue(
                    text = with(AnnotatedString.Saver as androidx.compose.runtime.saveable.Saver<AnnotatedString, Any>) {
                        val restored = requireNotNull(it[0])
                        requireNotNull(restore(restored))
                    },
                    selection = with(TextRange.Saver) {
                        val restored = requireNotNull(it[1])
                        requireNotNull(restore(restored))
                    },
                    composition = if (it.size >= 3) with(TextRange.Saver) {
                        val restored = requireNotNull(it[2])
                        restore(restored)
                    } else null,
                )
            }
        )
    }
}
