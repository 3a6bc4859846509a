package app.dialog

/** Shows the dialog in its default size (Kotlin callers call [DialogBuilder.showDefault] on the builder). */
fun DialogBuilder.showDefault() {
    DialogBuilder.showDefault(this)
}
