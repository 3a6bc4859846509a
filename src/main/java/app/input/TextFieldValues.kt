package app.input

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import app.text.SelectionRange
import app.util9.AppHelpers

/**
 * Java access to [TextFieldValue]. Its selection and composition are Compose [TextRange]s, a value
 * class, so the getters and constructors are JVM-mangled or private for Java. Here a range is
 * passed packed into a long, start in the high 32 bits and end in the low 32 bits, the form
 * TextRangeKt.TextRange(start, end) returns to Java.
 */
object TextFieldValues {

    /** The value's selection, packed. */
    @JvmStatic
    fun selection(value: TextFieldValue): Long = pack(value.selection)

    /** The packed range as a (boxed) [TextRange], for APIs that take the object; named for Java (not mangled). */
    @JvmStatic
    @JvmName("range")
    fun range(packed: Long): TextRange? = unpack(packed)

    /** A value of plain text with the packed selection and no composition. */
    @JvmStatic
    fun create(text: String, selection: Long): TextFieldValue = TextFieldValue(text, unpack(selection))

    /** A value of the text with the packed selection and packed composition (null for none). */
    @JvmStatic
    fun create(text: AnnotatedString, selection: Long, composition: Long?): TextFieldValue =
        TextFieldValue(text, unpack(selection), composition?.let { unpack(it) })

    private fun pack(range: TextRange): Long = AppHelpers.packIntPair(range.start, range.end)

    private fun unpack(packed: Long): TextRange =
        TextRange(SelectionRange.start(packed), SelectionRange.end(packed))
}
