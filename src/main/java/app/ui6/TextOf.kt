package app.ui6

/** Text of the value [block] yields: [RichTextComponents.textOf] as a top-level function. */
fun textOf(block: () -> Any?): AnnotatedText = RichTextComponents.textOf(block)
