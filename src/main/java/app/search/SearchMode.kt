package app.search

/**
 * Which of the points shown on the map a points search takes (see app.quickadd.QuickAddRequest,
 * case 29). ALL: every point of every visible point layer.
 */
enum class SearchMode {
    ALL,
}
