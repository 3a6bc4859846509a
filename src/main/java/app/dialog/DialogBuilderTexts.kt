package app.dialog

/**
 * Sets the two texts of the dialog's text content: [title] in the first line (the lead text) and
 * [message] below it, as [DialogBuilder.setMessage] shows them (a null or empty text hides its
 * line).
 */
fun DialogBuilder.setTexts(title: CharSequence?, message: CharSequence?): DialogBuilder {
    setMessage(title, message?.toString())
    return this
}
