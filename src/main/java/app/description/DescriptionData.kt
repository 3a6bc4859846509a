/*
 * Bundles a required main text id with bullet ids, which default to empty, and a closing id, which
 * defaults to null.
 */
package app.description

data class DescriptionData(
    val mainTextResId: Int,
    val bulletTextResIds: List<Int> = emptyList(),
    val closingTextResId: Int? = null
)
