/*
 * Exports the items on the map into one file in the directory taken from Prefs, then reports the
 * outcome to its screen. Work begins at creation through launchInScope, and runInScope shows a
 * loading state and passes each item of an array copy of the map's item list to exportItem.
 * exportItem recurses into overlay groups and adds to point and track counters shared by
 * reference, and finishExport then yields the result path. A missing path or two zero counts
 * become an error; otherwise a ShareContentFile event carries the file and both counts.
 */
package app.share2

import androidx.lifecycle.SavedStateHandle
import app.compose3.ScopedViewModel
import app.core.FormatUtils
import app.locus.util2.LocusUtils
import app.error.ErrorInfo
import app.export3.KmlExporter
import app.files2.FileUtils
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.TrackItem
import app.points.PointsStore
import app.documents.documentToItem as toPath
import app.description2.DescriptionBuilder.buildDefaultHtmlDescription as formatTrackDesc
import app.context.ResourceUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.android.library.logger.Logger as AndroidLogger
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Action that exports all visible items to KMZ file.
 */
class ExportMapContentAction(
    state: SavedStateHandle
) : ScopedViewModel() {

    /**
     * Setup data after creation.
     */
    init {
        // The export starts as soon as the view model is created, without any call from the
        // screen.
        launchInScope()
    }

    override suspend fun runInScope(scope: CoroutineScope) {
        // initialize action
        eventChannel2.showLoading(
            title = ResourceUtils.getStringRes(R.string.working))

        // prepare instances
        val stats = Ref.IntRef()
        // Both counters are passed by reference to exportItem and its recursive calls, so every
        // level adds to the same totals.
        val statsTracks = Ref.IntRef()
        // resultFile stays null whenever finishExport is not reached or throws, and the check
        // below turns that into an error.
        var resultFile: String? = null

        // prepare exporter
        val fileName = FormatUtils.dateFormat.format(Date(System.currentTimeMillis())) +
                "_map_content"
        // The name is the current date, formatted, plus "_map_content" with a .kml ending; the
        // five true flags go to KmlExporter exactly as written.
        val exporter = KmlExporter(
            Prefs.getDirectoryR().getDirectory().toPath(),
            FileUtils.createNameWithEnding(fileName, ".kml"),
            true,
            true,
            true,
            true,
            true)

        // run export
        try {
            val locusState = LocusUtils.mapState
            // An IOException from any single item leaves this labelled block, which skips
            // finishExport and leaves resultFile null.
            run export@{
                // toTypedArray takes a snapshot array, so the walk runs over a fixed set of items.
                locusState.items.itemsCopy.toTypedArray().forEach { item ->
                    try {
                        exportItem(
                            exporter = exporter,
                            pointCount = stats,
                            trackCount = statsTracks,
                            action = this,
                            item = item)
                    } catch (e: IOException) {
                        // stop export, no result file
                        return@export
                    }
                }

                // finish export
                resultFile = exporter.finishExport()
            }
        } catch (nsme: Exception) {
            // Any exception other than an item's IOException, including one from finishExport,
            // ends up here and is logged only when the level check passes.
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "doActionImpl()", nsme)
            }
        }

        // check result
        if (resultFile == null) {
            // The exporter produced no path, so an error is reported instead of a file.
            eventChannel2.setError(ErrorInfo(11206, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = "invalid result file"
                details = ""
                exception = null
            })
        } else if (stats.element == 0 && statsTracks.element == 0) {
            // When nothing was written, the file that was created is removed before the
            // no-visible-items error is reported.
            FileUtils.deleteQuietly3(File(resultFile), true)
            val msg = ResourceUtils.getStringRes(R.string.no_visible_items)
            eventChannel2.setError(ErrorInfo(11206, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                message = msg
                details = ""
                exception = null
            })
        } else {
            // On success the screen receives the file together with both counts.
            sendEvent(ShareContentFile(
                file = File(resultFile),
                countPoints = stats.element,
                countTracks = statsTracks.element))
        }
    }

    companion object {
        /**
         * Writes one map item and recurses into overlay groups; any other item type writes
         * nothing. For example, a group holding a point layer with 3 writable points and a track
         * item ends with pointCount 3 and trackCount 1.
         */
        private fun exportItem(
            exporter: KmlExporter,
            pointCount: Ref.IntRef,
            trackCount: Ref.IntRef,
            action: ExportMapContentAction,
            item: MapItem
        ) {
            if (item is PointLayer) {
                item.pointArray.forEach { p ->
                    val point = PointsStore.findPointById(p.a)
                    // Ids with no stored point give null and are skipped, as are points whose Z is
                    // true; only a found point with Z false is written and counted.
                    if (point?.Z == false) {
                        exporter.writeWaypoint(point)
                        pointCount.element++
                    }
                }
            } else if (item is TrackItem) {
                // A track is written and counted only when its Z is false.
                item.track.takeIf { !it.Z }
                    ?.also { track ->
                        exporter.exportTrack(
                            track.b,
                            formatTrackDesc(track, 60),
                            track)
                        trackCount.element++
                    }
            } else if (item is OverlayGroup) {
                item.layers.forEach { i ->
                    exportItem(
                        exporter = exporter,
                        pointCount = pointCount,
                        trackCount = trackCount,
                        action = action,
                        item = i)
                }
            }
            // Progress is updated after every item, nested ones included, showing the running
            // totals in the form "3 | 1".
            action.eventChannel2.showLoading(
                title = ResourceUtils.getStringRes(R.string.working),
                description = "${pointCount.element} | ${trackCount.element}")
        }
    }
}
