package app.search5


/**
 * Category may be null; query reaches the base by constructor and searchText().
 */
data class QueryResults(val query: String, val category: SearchCategory?) : AboveMapSearchRequest(query) {

    // query text handed to the base type
    override fun searchText(): String = query
}
