package components

import app.ui6.AnnotatedText
import app.ui6.TextBuilder

/**
 * The text that [build] appends to a new [TextBuilder].
 */
fun textOf(build: (TextBuilder) -> Unit): AnnotatedText {
    val builder = TextBuilder()
    build(builder)
    return builder.text
}
