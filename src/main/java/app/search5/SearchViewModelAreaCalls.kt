package app.search5

import app.drarino.request.BBoxRequest
import app.resource.BackupResult
import geo.model.HitsQuery
import search3.PlaceSearchRepository

/**
 * The search of the visible map area (SearchViewModel.searchInArea): the online search of the
 * request's text ([BBoxRequest.categoryId], the searched query) limited to the request's area
 * (left/right = west/east, top/bottom = north/south), ranked around the area's centre. Answers the
 * found SearchResults (BackupSuccess) or BackupError, as [PlaceSearchRepository.searchOnline] does;
 * the place search takes no map theme or zoom, so those fields of the request are not sent.
 */
internal suspend fun PlaceSearchRepository.search(request: BBoxRequest): BackupResult =
    searchOnline(
        HitsQuery(
            query = request.categoryId ?: "",
            latitude = (request.top + request.bottom) / 2.0,
            longitude = (request.left + request.right) / 2.0,
            minLatitude = request.bottom,
            minLongitude = request.left,
            maxLatitude = request.top,
            maxLongitude = request.right,
            boundingBoxOnly = true,
        )
    )
