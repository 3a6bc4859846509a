package app.search5

/**
 * Category a search above the map is limited to: its id and display name, as the callers take
 * them from a search category (app.drarino.request.Category2 id/name, a category result's id and
 * label). Compared by value (BravaLio's equals/hashCode, ResultsState copies).
 */
data class SearchCategory(val id: String, val name: String)
