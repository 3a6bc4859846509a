package com.dradenia.locus.features.mapDownload.downloadConfig

import app.collections.IntList
import app.file.StorageFile
import app.files2.FileUtils
import app.map.action.MapContent
import app.mapdownload3.MapDownloadViewModel
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import kotlinx.coroutines.flow.Flow
import locus.api.objects.extra.Location
import org.locationtech.jts.geom.Geometry
import java.io.File

/**
 * Names under which [MapDownloadConfigActivity] reads the download configs, the view model, the
 * map and files; each forwards to the member that does the work.
 */

/** Whether this zoom level is selected for download (the config's [MapDownloadConfig.visible]). */
val MapDownloadConfig.isVisible: Boolean
    get() = visible

/** The screen state the activity renders: the view model's [MapDownloadViewModel.uiStateFlow]. */
fun MapDownloadViewModel.uGetUiStateFlow(): Flow<*> = uiStateFlow

/**
 * The view model's events (loading progress and the like), as dispatched through
 * [app.dialog.EventViewModel.dispatchEvent]; the activity's collector handles them one by one.
 */
fun MapDownloadViewModel.uGetConsentChange(): Flow<*> = eventFlow

/**
 * The zoom level the map shows now, in the same internal levels that
 * [app.map.camera.MapCameraController.setZoomLevel] takes and the configs' index holds.
 */
fun MapContent.getSelectedLayerIndex(): Int = cameraController.getCurrentZoom().getLevel()

/** The file path of this file; like the Java getter, a file without one fails where it is used. */
fun StorageFile.getPath(): String = getPath2()!!

/** Deletes [file] (and, with [shouldDeleteSelf], the directory itself) ignoring failures. */
fun FileUtils.deleteQuietly(file: File?, shouldDeleteSelf: Boolean): Boolean =
    deleteQuietly3(file, shouldDeleteSelf)

/**
 * The selection mapper lists the download modes in spinner order (position 1 of a spinner that
 * offers modes 0 and 3 is mode 3), so a mode is offered when the list holds it ...
 */
fun IntList.containsFast(mode: Int): Boolean = contains(mode)

/** ... and its spinner position is its index in the list. */
fun IntList.getValueFast(mode: Int): Int = indexOf(mode)

/** The centre of the download area: its centroid as a location (y is the latitude, x the longitude). */
fun Geometry.getCenter(): Location {
    val centroid = getCentroid()
    return Location(centroid.getY(), centroid.getX())
}
