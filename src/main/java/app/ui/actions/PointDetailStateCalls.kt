package app.ui.actions

import app.drarino.BravaLioRepository
import app.drarino.request.BravaLioRequest
import app.form.UiStateHolder
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import kotlinx.coroutines.flow.Flow
import locus.api.objects.geoData.Point

/*
 * The names under which PointDetailViewModel reads and writes its point state (a UiStateHolder of
 * FileItem states) and asks its point source for a BravaLio point.
 */

/** The point a loading, success or error state carries; null for the idle state. */
internal fun FileItem.extractData(): Point? = when (this) {
    is ResourceSuccess -> item as? Point
    is ResourceLoading -> item as? Point
    is ResourceError -> item as? Point
    else -> null
}

/** Publishes [point] as the loaded state (UiStateHolder.setSuccess). */
internal fun UiStateHolder.setState(point: Point) = setSuccess(point)

/** Publishes the loading state that already shows [item] (progress 0, the "loading" text). */
internal fun UiStateHolder.setLoading(item: Point) =
    UiStateHolder.showLoading(this, 0, null, null, item, 7)

/** The states of the point that [request] names (loading, then the point or the error). */
internal fun BravaLioRepository.collect(request: BravaLioRequest): Flow<FileItem> = loadPoint(request)

/**
 * Applies one state of the online BravaLio v2 [point]'s source to the detail (syncOnlineState):
 * while it loads, the local point is shown as loading; the loaded point replaces it; on an error the
 * local point stays shown, as handleAsBravaLioV1 keeps the given point when its fetch fails. A
 * selection that has meanwhile moved on to another point is left alone.
 */
internal fun PointDetailViewModel.handleOnlineChanges(point: Point, state: FileItem) {
    if (getCurrentPoint()?.id != point.id) {
        return
    }
    when (state) {
        is ResourceLoading -> pointState.setLoading(getCurrentPoint() ?: point)
        is ResourceSuccess -> (state.item as? Point)?.let { pointState.setState(it) }
        else -> pointState.setState(getCurrentPoint() ?: point)
    }
}
