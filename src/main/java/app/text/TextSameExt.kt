package app.text

/**
 * Extension form of [equalsIgnoreCase]: true when this text and [other] are equal ignoring case,
 * or both are null.
 */
fun String?.isSameIgnoreCase(other: String?): Boolean = equalsIgnoreCase(this, other)
