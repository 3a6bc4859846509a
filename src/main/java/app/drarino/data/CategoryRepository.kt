package app.drarino.data

import app.drarino.remote.PoiRepository
import app.drarino.request.BravaLioSource
import app.drarino.request.Category2
import app.drarino.request.SearchCategoriesRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * POI categories (the search presets) of DrariNo, searched through [poiRepository].
 */
class CategoryRepository(
    @JvmField val poiRepository: PoiRepository,
) {

    /**
     * Categories matching [query] (empty when none match or no source can answer). The search
     * reads the offline database, so it runs on the IO dispatcher.
     */
    suspend fun searchCategories(query: String): List<Category2> = withContext(Dispatchers.IO) {
        poiRepository.searchPresets2(SearchCategoriesRequest(BravaLioSource.AUTOMATIC, query))
            ?: emptyList()
    }
}
