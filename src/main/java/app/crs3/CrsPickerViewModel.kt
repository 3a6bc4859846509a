package app.crs3

import androidx.lifecycle.viewModelScope
import app.crs2.CrsInfo
import app.dialog.EventViewModel
import app.locus.background.PaidStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * View model of [CrsPickerFragment]: all coordinate reference systems, filtered by [query], with
 * the recently used ones in a section of their own.
 */
class CrsPickerViewModel : EventViewModel() {

    /** All available systems; null until loaded. */
    val crsList = MutableStateFlow<List<CrsInfo>?>(null)

    /** Current search text. */
    val query = MutableStateFlow("")

    /** Rows of the list: [HeaderItem]s and [CrsEntry]s. */
    val items: StateFlow<List<CrsOption>> = combine(crsList, query) { list, text -> filterItems(list, text) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // the list is built from the projection database, off the main thread
        viewModelScope.launch(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            crsList.value = CrsCatalog.loadCrsList()
        }
    }

    /**
     * Set new search text.
     */
    fun setQuery(text: String) {
        query.value = text
    }

    /**
     * Ids of the recently used systems, most recent first.
     */
    fun loadRecentlyUsedCrsIds(): List<Int> = Companion.loadRecentlyUsedCrsIds()

    companion object {

        /** Key of the recently used ids; they are stored as strings, at most five. */
        const val KEY_RECENTLY_USED = "KEY_A_CRS_RECENTLY_USED"

        /**
         * Ids of the recently used systems, most recent first. Values that are no numbers are
         * skipped.
         */
        fun loadRecentlyUsedCrsIds(): List<Int> {
            return PaidStorage.prim.getStringList(KEY_RECENTLY_USED).mapNotNull { it.toIntOrNull() }
        }

        /**
         * Rows for [list] matching [query] (by id or name, ignoring case): a "recently used"
         * section when any recent system matches, then the reference system section with all
         * matches. A null list counts as empty.
         */
        fun filterItems(list: List<CrsInfo>?, query: String): List<CrsOption> {
            val lowerQuery = query.trim().lowercase()
            val recentIds = loadRecentlyUsedCrsIds()
            val allEntries = mutableListOf<CrsEntry>()
            val recentEntries = mutableListOf<CrsEntry>()
            for (crs in list ?: emptyList()) {
                val include = lowerQuery.isEmpty() ||
                    crs.authSridUi.toString().contains(lowerQuery) ||
                    crs.authSrid.toString().contains(lowerQuery) ||
                    crs.name.lowercase().contains(lowerQuery)
                if (include) {
                    val entry = CrsEntry(crs, crs.authSrid)
                    allEntries.add(entry)
                    if (entry.srid in recentIds) {
                        recentEntries.add(entry)
                    }
                }
            }
            // recent entries in the order of use
            recentEntries.sortBy { recentIds.indexOf(it.srid) }
            return buildList {
                if (recentEntries.isNotEmpty()) {
                    add(HeaderItem(R.string.recently_used))
                    addAll(recentEntries)
                }
                add(HeaderItem(R.string.coordinate_reference_system))
                addAll(allEntries)
            }
        }
    }
}
