/*
 * Holds one titled group of spinner items, optionally shown as sub-items.
 */
package app.ui6

data class SpinnerGroup<T>(
    val title: AnnotatedText?,
    val items: List<T>,
    val asSubItem: Boolean
)
