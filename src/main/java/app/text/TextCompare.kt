package app.text

/**
 * True when both texts are equal ignoring case, or both are null.
 */
fun equalsIgnoreCase(first: String?, second: String?): Boolean =
    first.equals(second, ignoreCase = true)
