package app.search.model

import app.search.SearchResult

/**
 * What a search screen hands back to its host when an item is chosen: this version's search result
 * (the point or the analytics of the chosen hit), null when the screen is left without a choice.
 * From its callers: SearchFragment.showSearchState hands the search contents `::setResult`, which
 * takes a `SearchResult?`, as their item callback, and the map search's view model sends its choice
 * as a SetResult event carrying that result.
 */
typealias SearchItem = SearchResult?
