package app.camera7

// The kinds of ActionDispatcher that sites of the program build, with their lines as the first
// commit wrote them in ActionDispatcher.kt:
// - 5: DashboardEditorActivity's "delete dashboard" confirmation (positive button);
// - 9: ChartEditDialog's "set" button;
// - 11: LocusUtils.offerUnfinishedDownload's three buttons (app.combine.UnfinishedDownloadListener);
// - 15: MapDownloadLambda's collapsible "KEY_MAP_CREATOR_CONFIG" section of MapDownloadConfigActivity
//   (AdvancedSettingsToggle's BarAppearanceListener);
// - 20 (the default branch): TrackMenuHandler's "hide other tracks" confirmation.
// That file keeps all its kinds in class ActionDispatcherUnbuiltCases, which stays out of the
// build: its other methods (the snapshot observer handle, camera image and completer callbacks,
// the splash exit, the icon, menu and fragment-result callbacks) are built by no site of the
// program, or only by library copies (MapToolkit.observeGlobalSnapshotWrites, TaggedRunnable kind
// 10), and many of the names they use are declared nowhere.

import android.widget.LinearLayout
import app.callbacks.ActionCallback
import app.dashboard.chart.ChartEditDialog
import app.database.Databases
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as DialogButtonListener
import app.activity2.BarAppearanceListener
import app.files2.FileUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import actions.TrackActionContext
import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import dialogactions.DialogActions
import locus.api.objects.geoData.Track
import o.ActivityHolder
import ui.FolderUtils
import weltatra.android.locus.R

/**
 * Each method casts target to the type that method needs, so target must match the callback
 * actually used or a ClassCastException follows; kind is read only by onButtonClick.
 */
class ActionDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : DialogButtonListener,
    BarAppearanceListener {

    override fun updateBarAppearance(checked: Boolean, changed: Boolean) {
        (target as MapDownloadConfigActivity).let {
            it.saveInputs()
            it.bindViews(checked)
        }
    }

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        return when (kind) {
            5 -> {
                (target as DashboardEditorActivity).let {
                    // The temp file is deleted and the field cleared before finish.
                    FileUtils.deleteQuietly3(it.file, true)
                    it.file = null
                    it.finish()
                }
                true
            }
            9 -> {
                (target as ChartEditDialog).let {
                    it.onDismiss2()
                    it.itemSource.setItemKeepType(it.item)
                    it.itemSource.parent.let { parent ->
                        (parent as LinearLayout).forceLayout()
                    }
                    it.itemSource.invalidate()
                }
                true
            }
            11 -> {
                (target as ArrayList<*>).let {
                    when (which) {
                        // "delete": asks again; DialogActions kind 2 deletes the unfinished download
                        -3 -> ActivityHolder.getCurrentActivity().let { ctx ->
                            val actions = DialogActions(2)
                            DialogBuilder(ctx, DialogType.QUESTION).let {
                                it.setMessage(R.string.unfisnished_offline_map_exist_delete)
                                it.positiveListener = actions
                                DialogBuilder.show(it)
                            }
                        }
                        // "continue": a map that the store sells opens the store on its item,
                        // any other map restarts the download of the saved configs
                        -1 -> ActionCallback.continueUnfinishedDownload(ActivityHolder.getCurrentActivity())
                        else -> {}
                    }
                }
                true
            }
            else -> {
                (target as TrackActionContext).let {
                    // Every folder's tracks leave the map except this one.
                    FolderUtils.cleanupFolders(Databases.getTracksDb(), arrayOf((it.data as Track).id))
                }
                true
            }
        }
    }
}
