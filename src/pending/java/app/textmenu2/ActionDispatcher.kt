/*
 * A function-reference object whose single invoke runs one of many small UI, cache, sync or map
 * actions, picked by the integer kind given at construction and applied to the bound receiver.
 * Most branches perform a side effect and return Unit2. Kinds 0, 7, 10 to 14, 25 to 28 and any
 * kind above 28 instead return a computed value. The longest branch, kind 1, reads four clear-data
 * flags from the fragment's view model and joins their labels into a message for a delete dialog,
 * or shows a warning toast when no flag is set. Any kind above 28 falls to the zoom-in map action.
 */
package app.textmenu2

import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import actions.ActionJson as ActionJsonUtils
import app.actionmode.ActionModeParams
import app.cache.dialog.ClearDataFragment
import app.util11.MultiRoleHelper
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.coroutine3.NodeHolder
import app.gallery.GalleryController
import app.location.editor.LocationEditorFragment
import app.location.settings.LocationSettingsFragment
import app.locus.core.AppHelpers
import app.menu.ui.MenuScreen
import app.nodes.ListHelper
import app.optimize.OptimizeDbViewModel
import app.runtime.AppBase
import app.storage.StorageRoots
import app.sync.SyncController
import app.tasks2.MapActions
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.gallery.TrackOverviewFragment
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.values.Unit2
import app.viewcompat.ContentCaptureHelper
import app.viewcompat.ContentCaptureSessionHelper
import com.dradenia.locus.features.backup.BackupManagerActivity
import com.dradenia.locus.settings.Prefs
import java.io.Closeable
import java.io.File
import json.JsonObject
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * Each kind selects one behaviour. The receiver is cast to the type that branch expects, so a
 * receiver of another type throws ClassCastException.
 */
// All kinds as the first commit wrote them, out of the build; the built kinds stand in
// ActionDispatcherBuiltCases.kt under the class name ActionDispatcher.
class ActionDispatcherUnbuiltCases(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    /**
     * All input comes from the bound receiver and kind, since invoke takes no arguments, and the
     * branch chosen decides both the side effect and the returned value.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (receiver as ActionModeParams).currentData()
            1 -> {
                val clearDataFragment = receiver as ClearDataFragment
                // Each flag must hold a non-null Boolean or the cast throws, and createViewModel()
                // is called again for every read.
                if ((clearDataFragment.createViewModel().clearTemporaryCache.value as Boolean) || (clearDataFragment.createViewModel().clearOnlineMaps.value as Boolean) || (clearDataFragment.createViewModel().clearGeocachingData.value as Boolean) || (clearDataFragment.createViewModel().clearAttachments.value as Boolean)) {
                    // Labels of the selected flags are joined with ",\n\n". For example, with
                    // temporary cache and attachments selected the message is the temporary cache
                    // label with its size in parentheses, a blank line, then the unused
                    // attachments label.
                    val sb = StringBuilder()
                    if (clearDataFragment.createViewModel().clearTemporaryCache.value as Boolean) {
                        sb.append(ResourceUtils.getStringRes(R.string.temporary_cache_files))
                        // The total is the primary directory size, or 0 when it is null, plus the
                        // fragment's cache directory size. For example, 3 MB and 2 MB give one
                        // figure for 5 MB.
                        val tempDir = (AppContextHolder.app as AppBase).getPrimaryDirectory()
                        val tempSize = if (tempDir != null) AppHelpers.getDirectoryStats(tempDir).sizeBytes else 0L
                        val d = tempSize + AppHelpers.getDirectoryStats(StorageRoots.getCacheDirectory(clearDataFragment.K0())).sizeBytes
                        sb.append(" (")
                        sb.append(FormatUtils.formatBytesDefault(6, d))
                        sb.append(")")
                    }
                    if (clearDataFragment.createViewModel().clearOnlineMaps.value as Boolean) {
                        // The separator goes in only after earlier text, so the message never
                        // starts with a separator.
                        if (sb.length > 0) {
                            sb.append(",\n\n")
                        }
                        sb.append(ResourceUtils.getStringRes(R.string.cache_of_online_maps))
                        val str = Prefs.config().mapCache().directory()
                        // The map cache directory must be non-null, otherwise the !! throws before
                        // the dialog is shown.
                        val directoryStats = AppHelpers.getDirectoryStats(File(str!!))
                        sb.append(" (")
                        sb.append(FormatUtils.formatBytesDefault(6, directoryStats.sizeBytes))
                        sb.append(")")
                    }
                    if (clearDataFragment.createViewModel().clearGeocachingData.value as Boolean) {
                        if (sb.length > 0) {
                            sb.append(",\n\n")
                        }
                        sb.append(ResourceUtils.getStringRes(R.string.unneeded_geocaching_data))
                    }
                    if (clearDataFragment.createViewModel().clearAttachments.value as Boolean) {
                        if (sb.length > 0) {
                            sb.append(",\n\n")
                        }
                        sb.append(ResourceUtils.getStringRes(R.string.unused_attachments))
                    }
                    // Confirming the dialog only dismisses the fragment; nothing in this branch
                    // clears data itself.
                    DialogBuilder.show(DialogBuilder(clearDataFragment.K0(), DialogType.DELETE, null).apply {
                        setMessageItemName(sb.toString())
                        positiveListener = { clearDataFragment.dismiss() }
                    })
                } else {
                    // With no flag set the user only gets a warning toast, no dialog appears, and
                    // the branch still returns Unit2.
                    ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4).apply {
                        text = ResourceUtils.getStringRes(R.string.select_at_least_one_object)
                    }.show(0L)
                }
                Unit2
            }
            2 -> {
                (receiver as ClearDataFragment).dismiss()
                Unit2
            }
            3 -> {
                (receiver as MenuScreen).dismiss()
                Unit2
            }
            4 -> {
                val viewModel = receiver as OptimizeDbViewModel
                // The optimisation runs on the IO dispatcher inside viewModelScope, so invoke
                // returns at once without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.optimizeDatabase() }
                Unit2
            }
            5 -> {
                val syncController = receiver as SyncController
                // The controller's scope is cancelled before release and before its connections
                // close. The primary connection is always closed, the secondary one only when
                // present.
                syncController.coroutineScope.cancel(null)
                syncController.release()
                val connectionManager = syncController.connectionManager
                connectionManager.connection.close()
                val secondaryConnection: Closeable? = connectionManager.secondaryConnection
                if (secondaryConnection != null) {
                    secondaryConnection.close()
                }
                Unit2
            }
            6 -> {
                (receiver as LocationEditorFragment).T0()
                Unit2
            }
            7 -> {
                val view = receiver as View
                // Content capture is enabled only on API 30 and above. A MultiRoleHelper is
                // returned only on API 29 and above with a session, so this kind can return null.
                if (Build.VERSION.SDK_INT >= 30) {
                    ContentCaptureHelper.enableContentCapture(view)
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentCaptureSessionHelper.getSession(view)?.let { MultiRoleHelper(it, view) }
                } else {
                    null
                }
            }
            8 -> {
                (receiver as Runnable).run()
                Unit2
            }
            9 -> {
                (receiver as GalleryController).W0(null)
                Unit2
            }
            // The helper built from the node is returned instead of Unit2.
            10 -> ListHelper.fromNode((receiver as NodeHolder).node)
            11 -> (receiver as LinearLayoutManager).T0()
            12 -> (receiver as GridLayoutManager).T0()
            13 -> (receiver as LinearLayoutManager).U0()
            14 -> (receiver as GridLayoutManager).U0()
            15 -> {
                (receiver as TrackOverviewFragment).dismiss()
                Unit2
            }
            // Kinds 16 to 23 all do the same thing and finish the backup activity.
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23 -> {
                (receiver as BackupManagerActivity).finish()
                Unit2
            }
            24 -> {
                (receiver as LocationSettingsFragment).dismiss()
                Unit2
            }
            // Kinds 25 and 26 return whatever the map action returns.
            25 -> MapActions.mapCenterToggle()
            26 -> MapActions.screenToggleAction()
            27 -> {
                // A new JsonObject is filled through ActionJsonUtils.put with "action", "toggle"
                // and "gps_on_off", and kind 28 differs only in "map_rotate".
                val payload = JsonObject()
                ActionJsonUtils.put("action", "toggle", payload, "gps_on_off")
                payload
            }
            28 -> {
                val payload = JsonObject()
                ActionJsonUtils.put("action", "toggle", payload, "map_rotate")
                payload
            }
            else -> MapActions.zoomInAction()
        }
    }
}
