package gcstore

import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.locus.settings.AppSettings2

/**
 * Per-list bookkeeping of the geocaching lists (pocket queries) the user downloads.
 */
object GcListStore {

    /**
     * Stores [time] (ms since the epoch) as the moment [list] was last downloaded and imported.
     * Each list keeps its own value under "GC_PQ_<reference code>_LAST_IMPORTED" in the app's
     * default preferences, the key and store the pocket-query screen reads the last import time
     * from (0 = never imported).
     */
    @JvmStatic
    fun setLastUpdate(list: GcListDto, time: Long) {
        AppSettings2.setLong("GC_PQ_" + list.referenceCode + "_LAST_IMPORTED", time)
    }
}
