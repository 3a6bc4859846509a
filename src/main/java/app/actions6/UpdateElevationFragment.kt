package app.actions6

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import app.compose3.BaseTaskScreen
import app.context.AppContextHolder
import app.db2.WaypointTable
import app.error.ErrorInfo
import app.fullscreen.ScaffoldState
import app.geo.intent.WaypointUpdater
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.util7.AppUtils
import elevation2.ElevationProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Fills the elevation of the selected points (ContentActionLambda 8, "update elevation" of the
 * selected-content screen) from the app's offline SRTM/HGT data (elevation2.ElevationProcessor, as
 * AppUtils.fillAltitude does for tracks), saves them and reports "resultKey" when done.
 * From its callers: built on BaseTaskScreen like UpdateGeocachesFragment, without a Hilt base
 * (none of this version's Hilt bases is for this screen, and its view model needs no injection).
 */
class UpdateElevationFragment
    : BaseTaskScreen<Unit, UpdateElevationFragment.UpdateElevationViewModel>() {

    override fun createTitle() = AnnotatedText(R.string.update_elevation)

    private val viewModel: UpdateElevationViewModel by viewModels()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Update elevation", "UpdateElevationFragment", null, null)

    @Composable
    override fun createDefaults() = ScaffoldState(4, false, false, false)

    /**
     * Updates the points whose ids the selection holds (BaseUpdateViewModel's waypointIds).
     */
    class UpdateElevationViewModel(
        savedStateHandle: SavedStateHandle
    ) : BaseUpdateViewModel(
        savedStateHandle = savedStateHandle
    ) {

        init {
            launchInScope()
        }

        override suspend fun processCaches(
            scope: CoroutineScope,
            ids: LongArray,
            waypoints: WaypointTable
        ): Boolean {
            val points = ArrayList<Point>(ids.size)
            for (id in ids) {
                val wpt = waypoints.getItem(id) as Point?
                if (wpt == null) {
                    // a point that no longer exists still counts as progress
                    reportProgress(waypoints = 1)
                    continue
                }
                points.add(wpt)
            }
            if (points.isEmpty()) {
                return true
            }

            val elevation = ElevationProcessor(points.map { it.location })
            // From AppUtils.fillAltitude: tiles still missing must be downloaded first (its dialog
            // offers that); this screen shows which files are missing instead of guessing heights.
            if (elevation.validAreas.isNotEmpty()) {
                eventChannel2.setError(ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null)).apply {
                    message = AppUtils.getMissingFilesMessageForArray(elevation.locations) ?: ""
                })
                return false
            }
            if (!scope.isActive || !elevation.processElevations2(null)) {
                eventChannel2.setError(null)
                return false
            }

            try {
                for (wpt in points) {
                    if (!scope.isActive) {
                        return false
                    }
                    // saved into its own folder, as LocusPointLoader.updatePoint2 saves a point
                    val updated = WaypointUpdater(
                        AppContextHolder.currentActivity,
                        waypoints.getItemFolderId(wpt.id), 1, null
                    ).updateAndNotify("", wpt)
                    if (updated) {
                        reportProgress(points = 1)
                    } else {
                        reportProgress(waypoints = 1)
                    }
                }
                return true
            } finally {
                notifyResultIfChanged()
            }
        }
    }
}
