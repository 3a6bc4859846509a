package app.mapdownload2

import app.ui4.ElmeVioEvent
import org.locationtech.jts.geom.Geometry

/**
 * One-off events of [MapDownloadViewModel] for the area selection screen, handled by
 * [MapDownloadSelectionHandler] (its UiEvent kind).
 */
sealed class SelectionEvent : ElmeVioEvent

/** The user wants to define the area by an existing path (a licensed feature). */
object PickExistingPathEvent : SelectionEvent()

/** The user wants to define the area by points around which to download (a licensed feature). */
object PickPointsAroundEvent : SelectionEvent()

/** The user wants to define the area by the points of a folder. */
object PickFolderPointsEvent : SelectionEvent()

/** Opens the download configuration of map [mapId] for the selected [geometry]. */
class OpenDownloadConfigEvent(val mapId: Int, val geometry: Geometry?) : SelectionEvent()

/** The selection changed: [buttonsState] is the number of points selected now. */
class UpdateButtonsEvent(val buttonsState: Int) : SelectionEvent()

/** The view model's name for [UpdateButtonsEvent]: sent on every change of the selection. */
typealias ShowMessageEvent = UpdateButtonsEvent

/** The view model's name for [OpenDownloadConfigEvent]: starts the download of the area. */
typealias OpenConfigAction = OpenDownloadConfigEvent
