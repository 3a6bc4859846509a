package app.geocaching.map

import app.filter.FilterType
import app.filter.SearchFilters
import app.resource.BackupError
import app.resource.BackupSuccess
import geocaching.auth.GeocachingErrorHandler
import app.geocaching.config.GcLiveMapConfig
import app.geocaching.usecase.GcUseCases
import app.geocaching.user.GcUserStore
import geometry.LocationUtils
import app.loader.BaseFlowLoader
import app.map.MapCore
import app.map.action.MapContent
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.kmp.logger.LogCategory
import app.logging.LogCategories
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import locus.api.objects.extra.Location

/**
 * Loads live-map geocaches for the current map area and hands each result list to block.
 */
class GcLiveMapCacheLoader(block: (List<Any>) -> Unit) : BaseFlowLoader<List<Any>>(block) {

    /** Set once loading of the user was requested. */
    var loadRequested = false

    /**
     * combine emits nothing until forceReload has emitted at least once. transformLatest cancels a
     * search still running when new locations or a reload arrive.
     */
    override fun observeCaches(forceReload: Flow<Unit>): Flow<List<Any>> {

        // observe locations to load caches based on them
        val observeLocationFlow = flow {
            // Wrapped in flow{} so MapContent.loadMapItemsTask is only collected when the combined
            // flow is collected.
            emitAll(MapContent.loadMapItemsTask)
        }

        // load data if needed
        return combine(forceReload, observeLocationFlow) { _, locations ->
            locations
        }.transformLatest { locations ->
            emit(loadCaches2(locations))
        }
    }

    /**
     * Requires at least two locations, because locations[0] and locations[1] are read. It returns
     * an empty list instead of throwing when loading is not allowed or fails.
     */
    suspend fun loadCaches2(locations: Array<Location>): List<Any> {
        // caches are loaded only from zoom level 13 and only when allowed
        if (MapCore.map.zoomLevel < 13 || !GcLiveMapConfig.current.isEnabled()) {
            return emptyList()
        }

        // check if we have user loaded
        var user: GcUserDto? = GcUserStore.user.value
        // loadRequested is set before the load runs. After one attempt, a missing user keeps
        // returning empty lists for the life of this loader.
        if (user == null) {
            // check if we already tried to load user
            if (loadRequested) {
                return emptyList()
            }
            loadRequested = true

            // load user first
            when (val userResult = GcUseCases.loadUser(Unit)) {
                is BackupSuccess -> {
                    // Relies on a successful loadUser having stored the user in GcUserStore.
                    user = GcUserStore.user.value!!
                }

                is BackupError -> {
                    logW(category = LogCategories.geocaching) { "loadCaches(), loading user: ${userResult.error}" }
                    return emptyList()
                }
            }
        }

        // search around the center of all locations, radius is half the distance
        // between the first two of them
        val first = locations[0]
        val last = locations[1]
        // For example, if the first two locations are 2000 apart, the search radius is 1000. The
        // centre is the plain mean of all latitudes and longitudes; for example, latitudes 50 and
        // 51 give 50.5.
        val searchRad = LocationUtils.distance(first, last) / 2

        // build search request, returns up to 100 caches
        val searchRequest = SearchRequest.create(
            user,
            Location(
                locations.map { it.latitude }.sum() / locations.size,
                locations.map { it.longitude }.sum() / locations.size
            ),
            searchRad.toLong(),
            SearchFilters.findFilter(FilterType.LIVE_MAP),
            true,
            0,
            100
        )

        // perform search by given request
        val loadResult = GcUseCases.searchCaches(searchRequest)

        // handle response
        return when (loadResult) {
            is BackupSuccess -> {
                logD(category = LogCategories.geocaching) { "loadCaches(), success: ${loadResult.info}, points: ${loadResult.items.size}" }
                loadResult.items
            }

            is BackupError -> {
                logE(category = LogCategories.geocaching) { "loadCaches(), error: ${loadResult.error}" }
                val error = loadResult.error

                // errors 10098 and 10099 are not reported
                if (error.code != 10098 && error.code != 10099) {
                    GeocachingErrorHandler.handleError(error)
                }
                emptyList()
            }
        }
    }
}
