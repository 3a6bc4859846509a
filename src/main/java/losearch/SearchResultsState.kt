package losearch

/** The results state of the search above the map: [app.search5.ResultsState]. */
typealias SearchResultsState = app.search5.ResultsState
