/*
 * Runs one action of a track-editing activity, chosen by the integer id given at construction;
 * calling the instance executes that branch. Id 0 wires the map controls, insets and bottom sheet
 * callback, then centers the map above the sheet's current height. Id 3 saves through saveChanges,
 * which checks the mode, the track, the id and the view model's atomic isSaving flag before
 * storing anything.
 */
package app.elmevio

import android.view.View
import android.view.ViewGroup
import callbacks.ViewCallback
import app.locus.intents.IntentApiHelper
import app.map.util.LocusUtils
import app.track4.TrackCopyUtils
import app.ui5.BottomSheetCallbackAdapter
import com.dradenia.android.library.androidCore.ui.views.CircleButton
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.dradenia.locus.maps.gui.custom.ScaleView
import app.db2.DbTracksProvider
import app.geocache4.LogsLoader
import scalebar.ScaleOrientation
import scalebar.StretchDirection
import weltatra.android.locus.R
import navigation.ScreenLauncher
import storage.ItemStorage
import app.elmevio.EditMode
import app.elmevio.TrackEditViewModel

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument callback is expected.
 */
class ElmeVioAction(
    private val activity: ElmeVioActivity,
    private val actionId: Int
) : (() -> Unit) {

    override fun invoke() {
        when (actionId) {
            0 -> {
                val view = activity.findViewById<ViewGroup>(R.id.map_view_components)

                // attach attribution button to map controls
                activity.mapFragment.mapView.mapControls.setAttributionButton(
                    view.findViewById<CircleButton>(R.id.fab_attribution)
                )

                // configure scale view
                val scaleView = view.findViewById<View>(R.id.map_scale)
                // Scale settings are applied only when the found view is a ScaleView; otherwise
                // this step is skipped.
                if (scaleView is ScaleView) {
                    scaleView.stretchDirection = StretchDirection.LEFT
                    scaleView.orientation = ScaleOrientation.DOWN
                    activity.mapFragment.mapView.mapControls.setScaleView(scaleView)
                }

                IntentApiHelper.addInsetsListener(view, ViewCallback(15))

                // configure bottom sheet callback
                val bottomSheet = activity.bottomSheetTrack
                val mapContent = activity.mapFragment.getMapContent()
                val callback = BottomSheetCallbackAdapter(1, mapContent, bottomSheet)
                bottomSheet.behaviorWrapper.b(callback, false)

                // initialize map position
                LocusUtils.centerMapAboveBottomOffset(mapContent, bottomSheet.currentHeight)
            }

            1 -> {
                ElmeVioPresentation().showPresentation(activity)
            }

            2 -> {
                // With unsaved changes the user is asked first; otherwise the activity finishes
                // immediately.
                if (activity.viewModel.hasUnsavedChanges()) {
                    activity.showUnsavedChangesDialog()
                } else {
                    activity.finish()
                }
            }

            3 -> {
                // saveChanges runs synchronously on the calling thread; only its result is
                // delivered on the UI thread.
                val success = saveChanges(activity.viewModel)
                activity.runOnUiThread(LogsLoader(success, activity))
            }

            4 -> {
                activity.handleClose()
            }

            5 -> {
                app.locus.util2.LocusUtils.getDataStore().getManualLinks().openManualFor(activity, 14)
            }

            6 -> {
                ScreenLauncher.launch(activity, 101)
            }

            else -> {
                // Any id outside 0..6 behaves like id 1.
                ElmeVioPresentation().showPresentation(activity)
            }
        }
    }

    /**
     * Store edited track into the database.
     *
     * @return `true` if track was stored
     */
    private fun saveChanges(viewModel: TrackEditViewModel): Boolean {
        // Outside EDITOR mode nothing is stored and the saving flag is not touched.
        if (viewModel.mode != EditMode.EDITOR) {
            return false
        }
        val track = viewModel.track
        if (track == null || viewModel.trackId <= 0L) {
            return false
        }

        // do not allow parallel saving
        if (!viewModel.isSaving.compareAndSet(false, true)) {
            // Another save already holds the flag. This return comes before the try, so the
            // finally block does not clear that other call's flag.
            return false
        }
        try {
            val trackToSave = TrackCopyUtils.copyTrack(track)
            trackToSave.a = viewModel.trackId
            val folderId = DbTracksProvider.getInstance().getFolderId(viewModel.trackId)
            // If the update fails, false is returned and isModified keeps its previous value.
            if (!ItemStorage.updateItem(DbTracksProvider.getInstance(), trackToSave, folderId, viewModel.trackId)) {
                return false
            }
            viewModel.isModified.value = false
            return true
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // Logged only when the category's minimum priority value is 5 or lower; the exception
            // is swallowed either way.
            if (category.minPriority.value <= 5) {
                val logger = Logger.instance ?: LoggerDefault
                logger.warn(Logger.buildTag(category, null), "saveChanges()", e)
            }
            return false
        } finally {
            // Runs on every exit from the try block, so a successful save, a failed update and an
            // exception all release the flag.
            viewModel.isSaving.value = false
        }
    }
}
