package app.filter

import com.dradenia.android.library.androidCore.settings.values.PrefLong

/**
 * The places that search with a geocache filter of their own. Each keeps the id of its selected
 * [com.dradenia.android.library.geocaching.view.model.filter.SearchFilter] in a preference;
 * [SearchFilters] creates a default filter for a type whose id points to no filter (0 = none yet).
 */
enum class FilterType(key: String) {

    /** Filter applied when caches are downloaded. */
    DOWNLOAD("KEY_L_GCH_FILTER_DOWNLOAD"),

    /** Filter of the caches shown by the live map. */
    LIVE_MAP("KEY_L_GCH_FILTER_LIVE_MAP");

    /** Id of the filter this type uses. */
    val selectedFilterId = PrefLong(key, 0L)
}
