package app.input

/**
 * Helpers for text-input settings.
 */
object InputUtils {

    /**
     * Name of an IME action code, as Compose's ImeAction prints it (the codes are ImeAction's
     * values: -1 Unspecified, 0 None, 1 Default, 2 Go, 3 Search, 4 Send, 5 Previous, 6 Next,
     * 7 Done); any other code prints as "Invalid".
     */
    @JvmStatic
    fun imeActionName(imeAction: Int): String = when (imeAction) {
        -1 -> "Unspecified"
        0 -> "None"
        1 -> "Default"
        2 -> "Go"
        3 -> "Search"
        4 -> "Send"
        5 -> "Previous"
        6 -> "Next"
        7 -> "Done"
        else -> "Invalid"
    }
}
