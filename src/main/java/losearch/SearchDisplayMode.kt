package losearch

/** How the search results are shown, on the map or in the list: [app.search5.ViewMode]. */
typealias SearchDisplayMode = app.search5.ViewMode
