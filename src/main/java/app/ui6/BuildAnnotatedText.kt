package app.ui6

/**
 * The text [block] builds: it appends its parts to a fresh [TextBuilder], whose text is returned.
 */
fun buildAnnotatedText(block: TextBuilder.() -> Unit): AnnotatedText {
    val builder = TextBuilder()
    builder.block()
    return builder.text
}
