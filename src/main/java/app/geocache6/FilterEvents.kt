package app.geocache6

import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter

/**
 * Posted on the event bus once the user's geocache filter [filter] is stored (added or replaced),
 * after the stored list is saved.
 */
class FilterSavedEvent(@JvmField val filter: SearchFilter)

/**
 * Posted on the event bus once the user's geocache filter [id] is removed from the stored
 * filters, after the shorter list is saved.
 */
class FilterDeletedEvent(@JvmField val id: Long)
