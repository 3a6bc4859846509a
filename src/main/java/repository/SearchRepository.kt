package repository

/**
 * What the map search view model (app.map.search.SearchViewModel) searches through: one of the
 * two place-search sources its factory builds.
 */
typealias SearchRepository = sl.PlaceSearchSource
