package components

import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.ui6.buildAnnotatedText

/** The text that [block] builds by appending its parts to the [TextBuilder] it is handed. */
fun buildText(block: (TextBuilder) -> Unit): AnnotatedText = buildAnnotatedText(block)
