package app.ui.actions

/**
 * The count the server formatted as [formatted] moved by [offset] (after the user added or removed
 * a review): a plain number gets the offset, never going below 0; an abbreviated count (such as
 * "1.2k") stays as it is, since one review does not change it.
 */
internal fun offsetFormattedCount(offset: Int, formatted: String): String {
    val count = formatted.trim().toIntOrNull() ?: return formatted
    return (count + offset).coerceAtLeast(0).toString()
}
