/*
 * Runs a geocache search and an adventure search for one SearchRequest inside the repository's
 * queries block. Each search runs only when the request's types and filters allow it. Both results
 * are converted to GeoData and merged into one list. If the merged list is longer than take, it is
 * sorted with SortComparator and cut to that count before being returned as a BackupSuccess.
 */
package app.geocache2

import app.logging.LogCategories
import app.resource.BackupSuccess
import app.route.SortComparator
import com.dradenia.android.library.geocaching.data.network.model.GcAdventureDto
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.geoData.GeoData

/**
 * Search for cache and adventures based on search request.
 */
suspend fun searchCaches(
    request: SearchRequest,
    repository: GeocacheFailureHandler
): BackupSuccess = repository.queries {

    // cache search
    val cacheSource = if (
        request.types.size != 1 ||
        request.types[0] != GcaType.LAB_CACHE
    ) {
        // This search is skipped only when LAB_CACHE is the sole requested type, so an empty type
        // list, or LAB_CACHE together with another type, still runs it.
        repository.geocachingApi.gcSearchGeocaches(
            query = request.parametersToGcSearchQuery(),
            sortBy = "dist",
            lite = request.lite,
            fromIndex = request.skip,
            maxCount = request.take,
            vars = if (request.lite) GcGeocacheDto.getVarsMinimal else GcGeocacheDto.getVarsFullExpanded,
            options = repository.buildOptions(request.numOfLogs),
        )
    } else null

    // adventures are searched only without difficulty, terrain and size filters
    val advSource = if (
        (request.types.isEmpty() || request.types.contains(GcaType.LAB_CACHE)) &&
        request.isUserPremium &&
        (request.difficulty.isEmpty() && request.terrain.isEmpty() && request.sizes.isEmpty())
    ) {
        // Both searches get the same skip and take, so the merged output can hold up to twice take
        // items before trimming. Hidden and found exclusions apply only when the user's own name
        // is in notHiddenBy or notFoundBy.
        repository.geocachingApi.gcSearchAdventures(
            adventuresType = request.parametersToAdvSearchQuery(),
            skip = request.skip,
            take = request.take,
            selectors = if (request.lite) GcAdventureDto.getVarsMinimal else GcAdventureDto.getVarsFull,
            excludeHidden = request.notHiddenBy.contains(request.userName),
            excludeFound = request.notFoundBy.contains(request.userName)
        )
    } else null

    // convert response to GeoData's
    val output = mutableListOf<GeoData>()
    if (cacheSource != null) {
        output.addAll(cacheSource.map {
            it.toDomain().apply {
                if (request.lite) {
                    v(true, "tagPointGcLite")
                }
            }
        })
    }
    if (advSource != null) {
        output.addAll(advSource.map { it.toDomain() })
    }

    // limit items
    if (output.size > request.take) {
        val category = LogCategories.geocaching
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a)
                .b(Logger.a(category, null), "search: limit ${output.size} to ${request.take}", null)
        }
        // For example, take 20 with 20 caches and 5 adventures gives 25 items, which are ordered
        // by SortComparator and cut to the first 20.
        output.sortedWith(SortComparator(request, 3)).take(request.take)
            .apply {
                // sortedWith returns a new list, so output is cleared and refilled from it, and
                // this here refers to that trimmed list.
                output.clear()
                output.addAll(this)
            }
    }

    // success
    BackupSuccess(output.toList())
}
