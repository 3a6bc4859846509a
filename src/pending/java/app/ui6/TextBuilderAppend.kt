package app.ui6

/**
 * Kotlin form of the static [TextBuilder.appendStyled] with its defaults: no link, the default
 * colour, size and weight, underline only for links. [value] is appended after [separator] (none
 * by default; like every appender, the separator is left out while the text is still empty).
 * Compiled callers write the same call as `appendStyled(builder, value, null, 0L, 0L, null,
 * separator, 254)`, or with mask 510 (separator dropped) for the one-argument form.
 */
fun TextBuilder.appendStyled(value: String, separator: String = "") {
    TextBuilder.appendStyled(this, value, null, 0L, 0L, null, separator, 254)
}
