package app.geotagged2

// The POI-index case of GeotaggedMediaTask from another version of the code: no site in the program
// builds GeotaggedMediaTask with a holder, and the types it works on (ApiHolder, ApiHolderImpl,
// PoiIndex) exist nowhere in this code; kept out of the build (see the README).

import app.holder.ApiHolder
import app.holder.impl.ApiHolderImpl
import app.poiindex.PoiIndex
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class GeotaggedMediaTaskUnbuiltCases(val kind: Int, val target: Any) {

    /**
     * The holder must be an ApiHolderImpl, because execute casts it to one.
     */
    constructor(holder: ApiHolder) : this(2, holder)

    suspend fun execute(params: Any) {
        when (kind) {
            else -> {
                val items = params as List<Any>
                val holder = (target as ApiHolderImpl).poiData
                // Items are published and the refresh flag cleared before the index is built, so
                // readers can briefly see new items beside the old index.
                holder.items = items
                holder.needsRefresh.set(false)
                // An empty list or a failed build leaves the index null rather than stale.
                var index: PoiIndex? = null
                if (items.isNotEmpty()) {
                    try {
                        val newIndex = PoiIndex()
                        // toList gives the index its own copy, independent of the published list.
                        newIndex.items = items.toList()
                        newIndex.build()
                        index = newIndex
                    } catch (e: Exception) {
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            val logger: ILogger = Logger.instance ?: LoggerDefault
                            logger.error(Logger.buildTag(category, null), "onDbChanged()", e)
                        }
                    }
                }
                holder.index = index
            }
        }
    }
}
