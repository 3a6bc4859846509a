package app.search3

import app.error.ErrorInfo
import app.form.UiStateHolder
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import app.resource.ResourceError
import app.resource.ResourceLoading
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.toDomain
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import geometry.LocationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import org.locationtech.jts.geom.Geometry
import weltatra.android.locus.R
import kotlin.coroutines.Continuation

/**
 * The geocache search of [SearchViewModel.startSearch] (the "Search for caches" screen,
 * SearchCachesFullFragment): asks the geocaching service for up to [limit] caches that pass
 * [filter], nearest first around the centre of [geometry], and hands the found caches to the
 * screen as an [ImportEvent], which imports them. [maxDistance] (metres) bounds the search
 * radius; null searches without a distance limit. The progress is shown in the view model's
 * [SearchViewModel.progress]: loading while it runs, the error when it failed.
 *
 * From its callers: startSearch hands in (limit, view model, Long?, filter, geometry); the screen
 * sets a number of caches, an optional maximal distance and a search area (a picked location), so
 * the Long is that distance, and the found points go out as [ImportEvent], the search package's
 * event that carries a list of points.
 */
class GeocacheSearchCoroutine(
    private val limit: Int,
    private val viewModel: SearchViewModel,
    private val maxDistance: Long?,
    private val filter: SearchFilter,
    private val geometry: Geometry,
) : suspend (CoroutineScope) -> Unit {

    /** The form the Java view model builds it in (the compiled coroutine's continuation slot is unused). */
    constructor(
        limit: Int,
        viewModel: SearchViewModel,
        maxDistance: Long?,
        filter: SearchFilter,
        geometry: Geometry,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ) : this(limit, viewModel, maxDistance, filter, geometry)

    override suspend fun invoke(scope: CoroutineScope) {
        val progress = viewModel.progress
        val handler = GeocacheFailureHandler()
        try {
            // the request is built for the signed-in geocaching user (their own caches are
            // excluded unless the filter asks for them)
            val user = GetCurrentUser(handler).invoke().value as GcUserDto
            val request = SearchRequest.create(
                user, searchCentre(), searchRadius(), filter, false, 0, limit
            )

            // from its callers: the project's paged geocaching reads (GetGeocachesPaged, the
            // lists' import) fetch pages of 50
            val points = ArrayList<Point>()
            while (points.size < limit) {
                scope.ensureActive()
                val take = minOf(PAGE_SIZE, limit - points.size)
                progress.setState(ResourceLoading(points.size * 100 / limit, viewModel.scope.getString(R.string.loading)))
                val page = handler.geocachingApi.searchGeocaches(
                    q = request.parametersToGcSearchQuery(),
                    sort = "dist",
                    lite = false,
                    skip = points.size,
                    take = take,
                    fields = GcGeocacheDto.getVarsFullExpanded,
                    expand = GeocacheFailureHandler.buildOptions(request.numOfLogs),
                )
                points.addAll(page.map { it.toDomain() })
                if (page.size < take) {
                    break
                }
            }

            // an area search keeps only the caches inside the area
            val found = if (geometry.dimension >= 2) {
                points.filterTo(ArrayList()) { geometry.covers(geometry.factory.createPoint(
                    org.locationtech.jts.geom.Coordinate(it.location.longitude, it.location.latitude))) }
            } else points

            if (found.isEmpty()) {
                UiStateHolder.setError(progress, ErrorInfo().also {
                    it.message = viewModel.scope.getString(R.string.no_items)
                })
            } else {
                progress.setSuccess(found)
                viewModel.dispatchEvent(ImportEvent(found))
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            progress.reset()
            throw e
        } catch (e: Exception) {
            UiStateHolder.setError(progress, GeocacheFailureHandler.createFailedResult(handler, e)
                ?: ErrorInfo().also { it.exception = e })
        }
    }

    /** The centre of the search: the picked point, or the centre of an area. */
    private fun searchCentre(): Location {
        val centre = geometry.centroid.coordinate
        return Location(centre.y, centre.x)
    }

    /**
     * The radius in metres: the maximal distance when it is set; else, for an area, the distance
     * to its farthest corner, and no limit ([SearchRequest.RADIUS_MAX]) around a point.
     */
    private fun searchRadius(): Long {
        if (maxDistance != null) {
            return maxDistance.coerceIn(1L, SearchRequest.RADIUS_MAX)
        }
        if (geometry.dimension < 2) {
            return SearchRequest.RADIUS_MAX
        }
        val centre = searchCentre()
        val farthest = geometry.envelope.coordinates.maxOf {
            LocationUtils.distance(centre, Location(it.y, it.x))
        }
        return farthest.toLong().coerceIn(1L, SearchRequest.RADIUS_MAX)
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
