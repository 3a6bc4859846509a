package app.calendar

// The kinds of DispatchFunction that sites of the program build, with their lines as the first commit
// wrote them in DispatchFunction.kt: 1 (MapContent.initialize's fallback to the default online map), 3 (SettingsContent), 6 (RoutePlannerEventCollector's warning
// dialog), 12 (DebugToolsScreen), 15 (MapItemsPopupMenuListener's folder menu) and 28 (ComposeLambda's
// checked callback). Kind 5's only site, RoutePlannerEventCollector's "plan restored" toast, hands it a
// PlanRestoredEvent where the case reads a route item dialog (another version); it is not written.
// DispatchFunction.kt keeps all kinds in class DispatchFunctionUnbuiltCases, which stays out of the build.

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import androidx.activity.result.ActivityResult

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.settings.SettingsPage as SettingsCategory
import com.dradenia.locus.settings.ui.SettingsActivity
import com.dradenia.locus.settings.ui.SettingsCategoryId
import com.dradenia.locus.settings.values.PrefMapIconPack
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

import java.io.File

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import app.content.TaskAction2
import app.activity2.BaseActivity
import app.map.camera.CenteringMode
import entries.FileEntry
import entries.FolderEntry
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.ui6.AnnotatedText
import app.dashboard5.DashboardBinder
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.error.ErrorInfo
import app.events.MainThreadEventHandler
import app.file.StorageFile
import app.files2.FileUtils
import app.data.DataFiles
import app.filter.FilterOpenAction
import app.filter.FilterOpenCallback
import app.filter.FilterType
import app.dialog.BaseFragment
import geocaching.auth.GeocachingErrorHandler
import app.geometry.AreaUtils
import app.list.ListItemParams
import app.drarino.request.Category2
import app.drarino.settings.DrariNoSettingsFragment
import app.map.action.MapContent
import app.map.layers.OnlineManager
import app.mapitems.DeleteContainerAction
import app.geocaching.mapitems.MapSourceAdapter
import app.dratatra.DrataTraFragment
import app.callbacks2.CasterStore
import app.map.camera.CameraListener
import app.review.ReviewsFragment
import routeplanner.RoutePlannerDialogAction
import app.resource.ResourceError
import app.resource.FileItem
import app.search.SearchFragment
import app.search.SearchResult
import app.bluetooth3.SensorValue
import app.holder3.ServiceHolder
import app.store.items.AbstractPurchaseItem
import app.updates.StateUpdateAction
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.IntentHelper
import ntrip.entity.CasterEntity

/**
 * Each kind selects one behaviour, and first and second are cast to the types that branch expects,
 * so a mismatch throws ClassCastException. A kind not written here throws IllegalStateException.
 */
class DispatchFunction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Kind 15 returns true; the others return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            1 -> {
                val mapContent = first as MapContent
                val result = second as ErrorInfo
                // A false arg means the online map set was not validated. It is logged as a
                // warning and the default online map is selected instead.
                if (!(arg as Boolean)) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        (Logger.instance ?: LoggerDefault)
                                .warn(Logger.buildTag(category, null),
                                "initialize(), setOnlineMapValidated, online map set result: " + result, null)
                    }
                    mapContent.selectMap(OnlineManager.getDefaultMap(), false)
                }
                return Unit
            }
            3 -> {
                val activity = first as SettingsActivity
                val category = second as SettingsCategory
                activity.viewModel.showPage(SettingsCategoryId(category.id, null))
                return Unit
            }
            6 -> {
                val routeResult = first as FileItem
                val activity = second as RoutePlannerActivity
                val dialog = arg as DialogBuilder
                // Only a ResourceError is expected here. The dialog title is the numeric error code
                // and the only button is close.
                val failure = routeResult as ResourceError
                val title = failure.error.code.toString()
                dialog.title = title
                dialog.message = ErrorInfo.buildMessage(failure.error)
                val closeAction = RoutePlannerDialogAction(activity, 0)
                dialog.negativeTextRes = R.string.close
                dialog.negativeListener = closeAction
                return Unit
            }
            12 -> {
                val onDone = first as Function0<*>
                val fragment = second as app.dialog.BaseDrawerActivity
                val params = arg as ListItemParams
                params.title = AnnotatedText("Test notifications system", null, 0L, 0L, null, 254)
                params.description = AnnotatedText("Test various notifications", null, 0L, 0L, null, 254)
                params.payload = TaskAction2(onDone, fragment, 2)
                return Unit
            }
            15 -> {
                val adapter = first as MapSourceAdapter
                val container = second as FolderEntry
                val itemId = (arg as app.listing.ListItemParams).itemId.toInt()
                // Menu id 0 ("Hide all") hides the files of all shown entries from the map and then
                // reloads the adapter.
                // Id 1 deletes the container itself, and other ids do nothing but are still
                // reported as handled.
                if (itemId == 0) {
                    for (entry in container.loadEntries() as ArrayList<FileEntry>) {
                        val storageFile = entry.file
                        storageFile.getPath2()?.let { DataFiles.hide(File(it)) }
                    }
                    adapter.notifyDataSetChanged()
                } else if (itemId == 1) {
                    val entries = container.entries
                    val size = entries.size
                    val activity = adapter.activity
                    // A container that still has entries is never deleted; only an info dialog is
                    // shown.
                    if (size > 0) {
                        val dialog = DialogBuilder(activity, DialogType.INFO)
                        dialog.setMessage(R.string.directory_is_not_empty)
                        DialogBuilder.show(dialog)
                    } else {
                        val dialog = DialogBuilder(activity, DialogType.DELETE)
                        dialog.setMessageItemName(container.getName())
                        dialog.positiveListener = DeleteContainerAction(container, 1)
                        DialogBuilder.show(dialog)
                    }
                }
                return true
            }
            28 -> {
                val fragment = first as DrariNoSettingsFragment
                val category = second as Category2
                val enabled = arg as Boolean
                fragment.createViewModel().toggleCategory(category, enabled)
                return Unit
            }
            else -> throw IllegalStateException("DispatchFunction: case $kind not written")
        }
    }
}
