package app.offline

import app.hierarchy.CategoryTree
import com.dradenia.drarino.web.model.poko.ContentResponse
import com.dradenia.drarino.web.model.poko.Metadata
import com.dradenia.drarino.web.model.poko.PoiDetail
import com.dradenia.drarino.web.model.poko.Response
import com.dradenia.drarino.web.model.poko.SearchPresetsSuggestionResponse
import com.dradenia.drarino.web.model.poko.SearchResponse

/**
 * Stand-in for the offline POI engine (the reader of the offline POI databases is outside code that
 * this program doesn't hold). It is the API of an offline source that holds no database: every
 * query answers as an empty source does, so the callers fall back to the online API where they
 * have one (PoiRepository) or show no offline result. The holder's default API is one of these
 * (PresetsStore.defaultApi; DependencyFactory case 4 builds one too).
 */
class OfflineApi {
    /** The icon names that the offline source's points use (RequiredIconsProvider). */
    class RequiredIcons(@JvmField val icons: List<String>)

    /** Points and highlighted points in the box; the metadata tells that no map covered it. */
    fun getBBox(
        left: Double,
        bottom: Double,
        right: Double,
        top: Double,
        mapTheme: String,
        zoom: Int,
        lang: String,
        categoryId: String
    ): ContentResponse = ContentResponse(
        Metadata(iconsBaseUrl = "", resultTruncated = false, nmbMapsUsed = 0, bboxCoveredPercentApprox = 0),
        emptyList(),
        emptyList()
    )

    fun getSearchSuggestions(
        query: String,
        minLatitude: Double?,
        minLongitude: Double?,
        maxLatitude: Double?,
        maxLongitude: Double?,
        latitude: Double?,
        longitude: Double?,
        lang: String,
        verbatim: Boolean,
        boundingBoxOnly: Boolean
    ): Response = Response()

    fun getNearestByCategory(categoryId: String, lang: String, latitude: Double, longitude: Double): SearchResponse =
        SearchResponse("", emptyList())

    /** No database holds the point, so there is no detail to give. */
    fun getPoiDetail(id: Long, lang: String): PoiDetail =
        throw NoSuchElementException("No offline POI database holds point $id")

    fun searchPresets(limit: Int, term: String, lang: String): SearchPresetsSuggestionResponse =
        SearchPresetsSuggestionResponse("", emptyList())

    fun getCategoryHierarchy(lang: String): CategoryTree = CategoryTree(emptyList())

    fun getRequiredIcons(): RequiredIcons = RequiredIcons(emptyList())
}
