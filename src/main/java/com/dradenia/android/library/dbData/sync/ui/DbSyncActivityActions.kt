package com.dradenia.android.library.dbData.sync.ui

import android.text.format.DateUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.dbsync.DbSyncSettingsFragment
import app.dbsync.DbSyncUtils
import app.dbsync.SyncViewModel
import app.fragments.showDialogForClass
import app.resource.ResourceLoading
import app.size.TaskState
import app.storeitems.LoadingSwitcher
import app.storeitems.SetLoadingContentAction
import app.store.items.ItemRegistry
import app.tasks3.TaskCloseReason
import app.tasks3.TaskQueue
import app.toast.Toaster
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import com.dradenia.locus.settings.Prefs
import dbsync.DbSyncPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R

// The sync screen's ([DbSyncActivity]) calls on its view model, the loading switcher and the
// rich-text builder, written beside the screen.

/**
 * Downloads the data anew: the view model's [SyncViewModel.startSync] backs the local data up,
 * clears it and runs a full sync from the server (the user confirmed it in
 * [DbSyncActivity.showDownloadConfirmDialog]).
 */
fun SyncViewModel.downloadData() {
    startSync()
}

/**
 * Syncs with the data this device already holds. A device that synced before sends the changes
 * since its last sync; the first sync takes all local data (since 0).
 */
fun SyncViewModel.startSync(isUpdate: Boolean) {
    if (SyncViewModel.showIfSyncInProgress()) {
        return
    }
    startDbSync(true, if (isUpdate) null else 0L)
}

/**
 * Cancels the running sync task: the task is closed in the queue and "canceling" is shown until
 * the task reports its end. Nothing happens when no sync task runs.
 */
fun SyncViewModel.cancelSync() {
    val runningTask = (DbSyncUtils.findDbSyncTasks().firstOrNull() as TaskAction?)
        ?.takeIf { it.state == TaskState.RUNNING }
        ?: return
    viewModelScope.launch(Dispatchers.IO) {
        if (TaskQueue.instance == null) {
            synchronized(TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = TaskQueue()
                }
            }
        }
        TaskQueue.instance!!.closeTask(runningTask, TaskCloseReason.UNTRACEABLE)
    }
    progress.value = ResourceLoading(-1, ResourceUtils.getStringRes(R.string.canceling))
}

/**
 * Shows when the data was last synced ([DbSyncPrefs.syncTimePref], the time the next sync
 * continues from); a short "no data" toast when no sync finished yet.
 */
fun SyncViewModel.showLastUpdate(activity: DbSyncActivity) {
    val lastSync = DbSyncPrefs.syncTimePref.currentValue
    if (lastSync <= 0L || lastSync == Long.MAX_VALUE) {
        Toaster.showShort(R.string.no_data_in_list)
        return
    }
    val dialog = DialogBuilder(activity, DialogType.INFO, null)
    dialog.title = ResourceUtils.getStringRes(R.string.db_sync_last_update)
    // one-minute resolution; older than a week shows as a date
    dialog.message = DateUtils.getRelativeDateTimeString(
        activity, lastSync, DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0
    )
    DialogBuilder.show(dialog)
}

/**
 * The advanced sync options: a full sync of all data (with the premium plus item) and a full
 * download of the data from the server (after its confirmation).
 */
fun SyncViewModel.openAdvanced(activity: DbSyncActivity) {
    val titles = ArrayList<String>()
    val actions = ArrayList<() -> Unit>()
    if (ItemRegistry.getPremiumPlusItem().isEnabled()) {
        titles.add(ResourceUtils.getStringRes(R.string.db_sync_full_sync))
        actions.add { startSync(false) }
    }
    titles.add(ResourceUtils.getStringRes(R.string.db_sync_full_download))
    actions.add { activity.showDownloadConfirmDialog() }
    AlertDialog.Builder(activity)
        .setTitle(R.string.advanced)
        .setItems(titles.toTypedArray()) { _, which -> actions[which]() }
        .show()
}

/** Opens the sync settings. */
fun SyncViewModel.openSettings(activity: DbSyncActivity) {
    DbSyncSettingsFragment().showDialogForClass(activity)
}

/**
 * Shows the illustration with its title, message and an extra text below them (null: none).
 */
fun LoadingSwitcher.showIllustration(iconRes: Int, title: AnnotatedText, message: AnnotatedText?, extra: AnnotatedText?) {
    val switcher = this
    ViewUtils.runOnMainThreadDelayed(0L) {
        SetLoadingContentAction(switcher, iconRes, title, message, extra, 3).invoke()
    }
}

/**
 * Appends the settings that the sync follows: automatic sync (for a device that synced before)
 * and uploads over Wi-Fi only.
 */
fun TextBuilder.addSettingsLink(isUpdate: Boolean) {
    if (isUpdate) {
        append(ResourceUtils.getStringRes(R.string.db_sync_settings_sync_auto) + ": " +
                onOffText(DbSyncPrefs.autoActivePref.currentValue) + "\n")
    }
    append(ResourceUtils.getStringRes(R.string.upload_content_over_wifi_only) + ": " +
            onOffText(Prefs.getBooleanSetting8().currentValue))
}

private fun onOffText(on: Boolean): String =
    ResourceUtils.getStringRes(if (on) R.string.enabled else R.string.disabled)
