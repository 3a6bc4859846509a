package geo

/**
 * The kinds of search hit that a nearby search asks for (history, categories, places, POIs):
 * the type that [geo.model.HitsNearbyQuery.categories] lists.
 */
typealias SearchType = com.dradenia.android.library.loSearch.domain.model.dto.HitType
