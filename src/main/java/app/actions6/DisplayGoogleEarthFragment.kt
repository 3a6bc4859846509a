package app.actions6

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import app.common.AppUtils
import app.compose3.BaseTaskScreen
import app.compose3.Success
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.export3.KmlExporter
import app.export3.TrackExporter
import app.fullscreen.ScaffoldState
import app.picker.StoragePaths
import app.track4.TrackUtils
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.logE
import files.toTypeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Writes the selected points and tracks (ContentActionLambda 0) into one KML file and hands its
 * path back under "resultKey" ("path"), where ActionDispatcher 29 opens it in Google Earth.
 * From its callers: the file is written as TrackMenuHandler 24 writes one track for Google Earth
 * (ViewDelegate's getLink: KmlExporter into the export cache, named "ge_<time>.kml").
 */
class DisplayGoogleEarthFragment
    : BaseTaskScreen<Unit, DisplayGoogleEarthFragment.DisplayGoogleEarthViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.export)

    private val viewModel: DisplayGoogleEarthViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Display in Google Earth", "DisplayGoogleEarthFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)

    class DisplayGoogleEarthViewModel(
        savedStateHandle: SavedStateHandle
    ) : BaseUpdateViewModel(
        savedStateHandle = savedStateHandle
    ) {

        init {
            launchInScope()
        }

        /** One file for the whole selection, so the base's per-group handling is not used. */
        override suspend fun runInScope(scope: CoroutineScope): Any? {
            eventChannel2.showLoading(message = ResourceUtils.getStringRes(R.string.working))
            val path = try {
                val exporter: TrackExporter = KmlExporter(
                    AppUtils.getDirCache2(StoragePaths.EXPORT).toTypeItem(),
                    "ge_" + System.currentTimeMillis() + ".kml", true, true, true,
                    false, true
                )
                for (id in waypointIds) {
                    if (!scope.isActive) {
                        return Unit
                    }
                    val wpt = pointRepository.getItem(id) as Point?
                    if (wpt != null) {
                        exporter.writeWaypoint(wpt)
                    }
                }
                for (id in trackIds) {
                    if (!scope.isActive) {
                        return Unit
                    }
                    val track = TrackUtils.getTrack(id)
                    if (track != null) {
                        exporter.exportTrack(track.b, "", track)
                    }
                }
                exporter.finishExport()
            } catch (e: Exception) {
                logE(e, "runInScope(), export for Google Earth")
                null
            }
            if (path.isNullOrEmpty()) {
                eventChannel2.setError(ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)))
            } else {
                finishWithResult(Success(Bundle().apply { putString("path", path) }))
            }
            return Unit
        }
    }
}
