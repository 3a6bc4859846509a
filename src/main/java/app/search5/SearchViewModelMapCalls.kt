package app.search5

import animation.Action2
import app.map.action.MapContent
import app.map.action.QueueMode
import app.overlay.ItemStore

/**
 * Map calls of the search view model, under the names it uses for MapContent's own members.
 */

/** The store of the map items (point layers, the highlight) that this content shows. */
internal fun MapContent.itemsLayer(): ItemStore = itemManager

/** Removes the map item [name] from the store. */
internal fun ItemStore.remove(name: String): Boolean = removeItem(name)

/**
 * Id of the online map that the content shows; 29 is the winter (ski) map, as ViewPointsProvider
 * reads it for the same Drarino area request.
 */
internal fun MapContent.themeId(): Int = activeOnlineId

/** Zoom level of the camera in internal levels (tile zoom + 8; the caller subtracts 8). */
internal fun MapContent.zoomLevel(): Int = cameraZoom

/** Runs a camera action (fit to locations) in place of any queued one. */
internal fun MapContent.moveMap(action: Action2) = enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE)

/** The found results of a successful search ([app.result.SuccessResult.data]). */
internal val app.result.SuccessResult.value: geo.model.SearchResults
    get() = data as geo.model.SearchResults

/** The exception behind a failed search ([app.error.ErrorInfo.exception]). */
internal val app.error.ErrorInfo.cause: Throwable?
    get() = exception
