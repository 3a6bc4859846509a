/*
 * Routes list-row and dialog callbacks to their actions. One instance carries five untyped slots
 * and a kind code, and each handler casts the slots to the types its case expects, so whoever
 * builds an instance must put matching objects in matching positions or a cast throws.
 * applyChecked ignores the kind and always treats the slots as a map-items row. onClick switches
 * on the kind to start a file-manager action, start the geocache offlinizer service, update a
 * point from a location with an optional delete dialog, or pass a field note to the intent helper.
 */
package app.geocaching.mapitems

import app.action4.ActionRunnable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService
import app.geocaching.mapitems.BackgroundTask
import app.correction.DeleteCorrectedCoordinatesFragment
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.locus.intents.IntentApiHelper
import app.filemanager2.PageMergeRootFromFragment
import app.form.showLoading
import app.filemanager2.calcAndStartAction
import app.files2.FileUtils
import app.geocaching2.GeocachingUtils
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listing.ListBuilder
import app.listing.ListItemParams
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import entries.ItemEntry
import app.taskstatus.GcOfflinizerInfoFragment
import app.taskstatus.GcOfflinizerStartFragment
import app.overlay.MapItem
import app.locus.util2.LocusUtils
import app.locus.background.PaidStorage
import app.context.ResourceUtils
import app.ads.startGcOfflinizer
import app.file.StorageFile
import app.toast.Toaster
import app.filemanager.TransferMode
import app.ui5.CheckableButtonListener
import app.data.DataFiles
import app.geocaching.mapitems.MapSourceAdapter

/**
 * Shared callback holder; [kind] selects which of the handled actions runs in [onClick].
 */
class ActionDispatcher(
    val holder: Any?,
    val item: Any?,
    val target: Any?,
    val extra: Any?,
    val callback: Any?,
    val kind: Int
) : CheckableButtonListener, OnDialogButtonClick {

    /**
     * Either way the row is rebound through adapter.bindItem once the file is handled. With a map
     * item present, the file goes to DataFiles.hide and the rebind runs at once on the calling
     * thread. With extra null, the rebind is wrapped in a BackgroundTask handed to DataFiles.load,
     * so when it runs depends on that loader.
     */
    override fun applyChecked(checkable: ImageButtonCheckable, checked: Boolean) {
        val adapter = holder as MapSourceAdapter
        val node = item as ItemEntry
        val action = target as MapItemsViewHolder
        // This is a nullable cast, and a null here is what selects the load branch below;
        // callback, by contrast, must be a non-null File.
        val mapItem = extra as MapItem?
        val file = callback as File
        val runnable = Runnable { adapter.bindItem(node, action) }
        if (mapItem != null) {
            DataFiles.hide(file)
            runnable.run()
        } else {
            val task = BackgroundTask(runnable, file, false, 9)
            DataFiles.load(task, file, false)
        }
    }

    /**
     * Returns true when the action was started. Only kind 2 can return false, when the fragment
     * has neither waypoint ids nor a waypoint.
     */
    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            1 -> {
                val fragment = holder as PageMergeRootFromFragment
                val storageFile = item as StorageFile
                val mode = target as TransferMode
                val firstFlag = extra as Ref.BooleanRef
                val secondFlag = callback as Ref.BooleanRef
                val model = fragment.model
                // Both flags are read now, at the click, so the background job keeps these values
                // even if the refs change afterwards.
                val firstValue = firstFlag.element
                val secondValue = secondFlag.element
                val category = LogCategory.DEFAULT
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault)
                        .logD(Logger.getTag(category, null), "startAction($storageFile, $mode)", null)
                }
                // The loading state, progress 0 with the analyze text, is set before launching.
                // calcAndStartAction then runs on the IO dispatcher in the model's scope, which
                // cancels it if the model is cleared.
                model.pendingErrors.showLoading(progress = 0, message = ResourceUtils.getStringRes(R.string.analyze))
                model.viewModelScope.launch(
                    Dispatchers.IO,
                    block = { calcAndStartAction(storageFile, firstValue, secondValue, model, mode) }
                )
                // This is set right after the launch on the calling thread, not when the job
                // finishes.
                fragment.requireFileManagerActivity().model.processing = true
                true
            }
            2 -> {
                val fragment = holder as GcOfflinizerStartFragment
                val useLiveApi = item as CheckBox
                val includeGallery = target as CheckBox
                val skipDownloaded = extra as CheckBox
                val offlinizerOnly = callback as CheckBox
                // A list of waypoint ids takes precedence over the single waypoint. The ids go in
                // EXTRA_POINTS, a lone waypoint goes as its bytes in EXTRA_POINT, and both
                // branches pass the four checkbox states to startGcOfflinizer in the same order.
                if (fragment.waypointIds != null) {
                    val activity = fragment.requireActivity()
                    val waypointIds = fragment.waypointIds
                    val isChecked = useLiveApi.isChecked
                    val isChecked2 = includeGallery.isChecked
                    val isChecked3 = skipDownloaded.isChecked
                    val isChecked4 = offlinizerOnly.isChecked
                    val intent = Intent(activity, GcOfflinizerService::class.java).apply {
                        putExtra("EXTRA_POINTS", waypointIds)
                    }
                    startGcOfflinizer(activity, intent, isChecked, isChecked2, isChecked3, isChecked4)
                } else {
                    // With neither source set, an exception toast is shown and false is returned
                    // before the info dialog or any preference is touched.
                    if (fragment.waypoint == null) {
                        Toaster.showException(-1, Exception(), "")
                        return false
                    }
                    val activity = fragment.requireActivity()
                    val waypoint = fragment.waypoint!!
                    val isChecked5 = useLiveApi.isChecked
                    val isChecked6 = includeGallery.isChecked
                    val isChecked7 = skipDownloaded.isChecked
                    val isChecked8 = offlinizerOnly.isChecked
                    val intent = Intent(activity, GcOfflinizerService::class.java).apply {
                        putExtra("EXTRA_POINT", waypoint.asBytes)
                    }
                    startGcOfflinizer(activity, intent, isChecked5, isChecked6, isChecked7, isChecked8)
                }
                // The info dialog is skipped if the fragment is no longer attached to an activity.
                fragment.activity?.let {
                    GeocachingUtils.showFragment(it, GcOfflinizerInfoFragment(), "DIALOG_TAG_GC_OFFLINIZER_INFO")
                }
                // The checkbox states are saved only after the start, under one preference key per
                // box.
                PaidStorage.prim.putPref(useLiveApi.isChecked, "KEY_B_GC_OFFLINIZER_USE_LIVE_API")
                PaidStorage.prim.putPref(includeGallery.isChecked, "KEY_B_GC_OFFLINIZER_INCLUDE_GALLERY")
                PaidStorage.prim.putPref(skipDownloaded.isChecked, "KEY_B_GC_OFFLINIZER_SKIP_DOWNLOADED")
                PaidStorage.prim.putPref(offlinizerOnly.isChecked, "KEY_B_GC_OFFLINIZER_ONLY")
                true
            }
            5 -> {
                val point = holder as Point
                val location = item as Location
                val onUpdated = target as () -> Unit
                val deleteCheckBox = extra as CheckBox
                val activity = callback as FragmentActivity
                // Order matters here: the point is changed and H0's X0 is set to false before
                // onUpdated runs, so the callback sees the changed point.
                point.G0.m(location)
                val gcData = point.H0!!
                gcData.X0 = false
                onUpdated.invoke()
                // Only a checked box shows a DeleteCorrectedCoordinatesFragment, with the cache
                // code from H0.b passed as its cacheCode argument. Both H0 and b must be non-null
                // here, or the !! throws.
                if (deleteCheckBox.isChecked) {
                    val cacheCode = point.H0!!.b!!
                    val deleteCorrectedCoordinatesFragment = DeleteCorrectedCoordinatesFragment()
                    val bundle = Bundle()
                    bundle.putString("cacheCode", cacheCode)
                    deleteCorrectedCoordinatesFragment.arguments = bundle
                    GeocachingUtils.showDialogForClass(deleteCorrectedCoordinatesFragment, activity)
                }
                true
            }
            4 -> throw IllegalStateException("ActionDispatcher: kind 4 (delete a stored dashboard) is built only by the dashboard delete action of the dashboards manager, which nothing built reaches; its lines stand in ActionDispatcherUnbuiltCases.kt")
            else -> {
                val params = holder as ListItemParams
                IntentApiHelper.handleFieldNoteAction(
                    item as Activity, target as Point, extra as FieldNote, callback as ActionRunnable, params.id
                )
                true
            }
        }
    }
}
