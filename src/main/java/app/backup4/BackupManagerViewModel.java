package app.backup4;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import app.common.AppUtils;

import app.backup5.BackupHandler;
import app.backup5.BackupType;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.backup.BackupFile;

import app.locus.util2.DateFormats;
import app.locus.util2.LocusUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Intent;

import app.context.ResourceUtils;
import app.dispatch3.AbstractPreference;
import app.filebrowser.model.FileEntry;
import app.locus.util.AppHelpers;
import app.poi.ActionItem;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import kotlinx.coroutines.Job;

import weltatra.android.locus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


import app.file.StorageFile;

import app.connectivity.StringUtils;

import app.media2.GeotaggedMediaCoroutine;

import app.form.UiStateHolder;

import app.dialog.EventViewModel;

import work.SuspendTask;

/**
 * Holds the backup manager UI state. Preference-backed values are read once at construction, so
 * later preference changes are not reflected without updating these states.
 */
public final class BackupManagerViewModel extends EventViewModel {
    public final MutableStateFlow screenState = StateFlowKt.MutableStateFlow(BackupScreen.MAIN_MENU);
    /**
     * Read once. Field initializers run before the constructor body, so the filtering below sees
     * this list. A handler with both USER and MIGRATE types ends up in both lists.
     */
    public final List backups = LocusUtils.getDataStore().getItems();
    public final MutableStateFlow autoBackupKeepCountState;
    public final MutableStateFlow autoBackupRepeatDaysState;
    public final MutableStateFlow autoBackupContentState;
    public final MutableStateFlow autoBackupEnabledState;
    public final MutableStateFlow autoBackupStorageState;
    public final MutableStateFlow autoBackupStorageSetState;
    public final MutableStateFlow lastBackupTimeState;
    public final MutableStateFlow manualBackupContentState;
    public final MutableStateFlow manualCloudAvailableState;
    public final MutableStateFlow manualCloudStorageState;
    public final ArrayList migrateBackups;
    public final MutableStateFlow restoreFileState;
    public final MutableStateFlow restoreErrorState;
    public final UiStateHolder progressDialog;
    public final MutableStateFlow restoreItemsState;
    public final UiStateHolder errorDialog;
    public final UiStateHolder warningDialog;
    public final ArrayList userBackups;
    public final PrefBoolean contentDescriptionPref;

    // The same states under the names the screen, its callbacks and the background tasks use.
    /** Automatic backup: on/off, repeat interval in days and count of kept backups (as typed). */
    public final MutableStateFlow autoEnabledState;
    public final MutableStateFlow repeatDaysState;
    public final MutableStateFlow keepCountState;
    /** Automatic backup: target directory, whether one is set, and the selected content. */
    public final MutableStateFlow manualDirectory;
    public final MutableStateFlow manualDirEnabled;
    public final MutableStateFlow manualSelectedItems;
    public final MutableStateFlow automaticBackupContent;
    /** Manual backup: cloud directory, whether it is used, the selected content and the name. */
    public final MutableStateFlow migrateDirectory;
    public final MutableStateFlow migrateDirEnabled;
    public final MutableStateFlow migrateSelectedItems;
    public final MutableStateFlow manualBackupContent;
    public final MutableStateFlow migrateName;
    /** Items the user may pick for a backup. */
    public final List selection;
    /** The automatic and the manual backup content as the ticked items (stored in the two states above). */
    public final BackupSelectionFlow autoBackupSelection;
    public final BackupSelectionFlow manualBackupSelection;
    /** All handlers; a restore updates the flags of those the file holds. */
    public final List backupItems;
    /** Preference of the "content details" toggle. */
    public final PrefBoolean prefs;
    /**
     * State of a running backup: progress (posted by DialogLambda kind 1 to the same holder),
     * then the created archive or the error.
     */
    public final UiStateHolder createState;
    /** State of a running restore: progress (DialogLambda kind 0), then success or the error. */
    public final UiStateHolder restoreState;
    /** Cloud directory a created manual backup is synced to, null for none. */
    public final MutableStateFlow destination = StateFlowKt.MutableStateFlow(null);
    /** Range of the data a migration takes: everything up to the opening of the screen. */
    public final MutableStateFlow<String> fromDate = StateFlowKt.MutableStateFlow(DateFormats.dateTimeFormat.format(new Date(0L)));
    public final MutableStateFlow<String> toDate = StateFlowKt.MutableStateFlow(DateFormats.dateTimeFormat.format(new Date(System.currentTimeMillis())));
    /** The backup or restore task launched last, so that it can be cancelled. */
    private Job task;

    public BackupManagerViewModel(SavedStateHandle savedStateHandle) {
        super();
        // The filter keeps the source order.
        ArrayList arrayList = new ArrayList<>();
        for (Object obj : backups) {
            BackupType[] types = ((BackupHandler) obj).getTypes();
            if (ArraysKt.contains(types, BackupType.USER)) {
                arrayList.add(obj);
            }
        }
        this.userBackups = arrayList;
        ArrayList arrayList2 = new ArrayList<>();
        for (Object obj2 : backups) {
            BackupType[] types2 = ((BackupHandler) obj2).getTypes();
            if (ArraysKt.contains(types2, BackupType.MIGRATE)) {
                arrayList2.add(obj2);
            }
        }
        this.migrateBackups = arrayList2;
        this.autoBackupEnabledState = StateFlowKt.MutableStateFlow(BackupUtils.autoBackupEnabled.getCurrentValue());
        this.autoBackupContentState = StateFlowKt.MutableStateFlow(BackupUtils.parseBackupItems(BackupUtils.autoBackupContent));
        this.autoBackupKeepCountState = StateFlowKt.MutableStateFlow(String.valueOf(((Number) BackupUtils.autoBackupKeepCount.getCurrentValue()).intValue()));
        this.autoBackupRepeatDaysState = StateFlowKt.MutableStateFlow(String.valueOf(((Number) BackupUtils.autoBackupRepeatDays.getCurrentValue()).intValue()));
        this.autoBackupStorageSetState = StateFlowKt.MutableStateFlow(BackupUtils.getAutoBackupStorage() != null);
        this.autoBackupStorageState = StateFlowKt.MutableStateFlow(BackupUtils.getAutoBackupStorage());
        // Starts as the construction time, formatted with the shared date-time format.
        this.lastBackupTimeState = StateFlowKt.MutableStateFlow(DateFormats.dateTimeFormat.format(new Date(System.currentTimeMillis())));
        this.manualBackupContentState = StateFlowKt.MutableStateFlow(BackupUtils.parseBackupItems(BackupUtils.manualBackupContent));
        String cloudStorage = (String) BackupUtils.manualBackupCloudStorage.getCurrentValue();
        // True only when the preference has text and parses to a non-null item. An empty value
        // gives false without parsing.
        this.manualCloudAvailableState = StateFlowKt.MutableStateFlow((StringUtils.hasText(cloudStorage) ? AppUtils.parseFileItem(cloudStorage) : null) != null);
        String cloudStorage2 = (String) BackupUtils.manualBackupCloudStorage.getCurrentValue();
        this.manualCloudStorageState = StateFlowKt.MutableStateFlow(StringUtils.hasText(cloudStorage2) ? AppUtils.parseFileItem(cloudStorage2) : null);
        this.restoreFileState = StateFlowKt.MutableStateFlow(null);
        this.restoreErrorState = StateFlowKt.MutableStateFlow(null);
        this.progressDialog = new UiStateHolder();
        this.restoreItemsState = StateFlowKt.MutableStateFlow(new SnapshotStateList<>());
        this.errorDialog = new UiStateHolder();
        this.warningDialog = new UiStateHolder();
        this.contentDescriptionPref = new PrefBoolean("KEY_BACKUP_MANAGER_CONTENT_DESCRIPTION", false);
        this.autoEnabledState = this.autoBackupEnabledState;
        this.repeatDaysState = this.autoBackupRepeatDaysState;
        this.keepCountState = this.autoBackupKeepCountState;
        this.manualDirectory = this.autoBackupStorageState;
        this.manualDirEnabled = this.autoBackupStorageSetState;
        this.manualSelectedItems = this.autoBackupContentState;
        this.automaticBackupContent = this.autoBackupContentState;
        this.migrateDirectory = this.manualCloudStorageState;
        this.migrateDirEnabled = this.manualCloudAvailableState;
        this.migrateSelectedItems = this.manualBackupContentState;
        this.manualBackupContent = this.manualBackupContentState;
        this.migrateName = StateFlowKt.MutableStateFlow(DateFormats.fileNameFormat.format(new Date(System.currentTimeMillis())));
        this.selection = this.userBackups;
        this.autoBackupSelection = new BackupSelectionFlow(this.autoBackupContentState, this.userBackups);
        this.manualBackupSelection = new BackupSelectionFlow(this.manualBackupContentState, this.userBackups);
        this.backupItems = this.backups;
        this.prefs = this.contentDescriptionPref;
        this.createState = this.warningDialog;
        this.restoreState = this.errorDialog;
        // When saved state carries "backupFile", the constructor goes straight to restore and
        // returns. This skips the background launch at the end.
        if (savedStateHandle.contains("backupFile")) {
            try {
                BackupFile backupFile = new BackupFile();
                byte[] data = (byte[]) savedStateHandle.get("backupFile");
                // Throws NullPointerException if the stored bytes are null. The IOException
                // handler does not catch that, so it leaves the constructor.
                data.getClass();
                backupFile.read(data);
                StorageFile storageFile = backupFile.file;
                // Same null check for the file read from the bytes.
                storageFile.getClass();
                restoreBackup(storageFile);
                return;
            } catch (java.io.IOException | java.io.UncheckedIOException e) {
                // Storable.read reports a short or broken record as an UncheckedIOException (it
                // wraps the IOException of the reader).
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "init()", e);
                }
                return;
            }
        }
        // Reached only when saved state has no "backupFile".
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new GeotaggedMediaCoroutine(this, null, 6));
    }

    // Switches to the restore screen and loads the backup content in the background.
    public final void restoreBackup(StorageFile sf) {
        this.screenState.setValue(BackupScreen.RESTORE);
        UiStateHolder.showLoading$default(this.progressDialog, 0, null, null, null, 15);
        SnapshotStateList snapshotStateList = new SnapshotStateList<>();
        MutableStateFlow itemsState = this.restoreItemsState;
        itemsState.setValue(snapshotStateList);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new SuspendTask(sf, this, null, 22));
    }

    /** Opens a backup file for restore (the file picker's result). */
    public final void open(StorageFile file) {
        restoreBackup(file);
    }

    /** Result of the backup file picker: a picked entry is opened for restore, none is ignored. */
    public final void loadBackupFile(Object result) {
        if (result instanceof FileEntry) {
            open(new StorageFile(((FileEntry) result).id));
        } else if (result instanceof StorageFile) {
            open((StorageFile) result);
        }
    }

    /** Restores the given items from the loaded backup file in the background. */
    public final void restoreBackup(BackupFile file, List items) {
        UiStateHolder.showLoading$default(this.restoreState, 0, null, null, null, 15);
        this.task = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ActionItem(this, file, items, null, 18));
    }

    /**
     * Creates a manual backup of the selected items under the typed name. The selection is kept
     * for the next time; the result is synced to the cloud directory when its upload is on.
     */
    public final void createBackup() {
        String name = (String) this.migrateName.getValue();
        ArrayList items = new ArrayList<>();
        for (Object handler : this.userBackups) {
            if (BackupHelper.isItemEnabledOrDefault((BackupHandler) handler, (List) this.manualBackupContentState.getValue())) {
                items.add(handler);
            }
        }
        if (items.isEmpty() || name == null || StringsKt.isBlank(name)) {
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toast.text = ResourceUtils.getStringRes(R.string.invalid_value) + ": " + ResourceUtils.getStringRes(items.isEmpty() ? R.string.backup_manager_content : R.string.name);
            toast.show(0L);
            return;
        }
        BackupUtils.saveBackupItems(BackupUtils.manualBackupContent, (List) this.manualBackupContentState.getValue());
        this.destination.setValue((Boolean) this.manualCloudAvailableState.getValue() ? this.manualCloudStorageState.getValue() : null);
        this.screenState.setValue(BackupScreen.BACKUP_TASK);
        UiStateHolder.showLoading(this.createState, 0, ResourceUtils.getStringRes(R.string.working), null, null, 13);
        this.task = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ActionItem(name, items, this, null, 19));
    }

    /** Starts the migration backup, named by the current time with a "_migrate" suffix. */
    public final void migrateBackup() {
        String name = DateFormats.fileNameFormat.format(new Date(System.currentTimeMillis())) + "_migrate";
        ArrayList items = new ArrayList<>(this.migrateBackups);
        this.destination.setValue(null);
        this.screenState.setValue(BackupScreen.BACKUP_TASK);
        UiStateHolder.showLoading(this.createState, 0, ResourceUtils.getStringRes(R.string.working), null, null, 13);
        this.task = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ActionItem(name, items, this, null, 19));
    }

    /** Cancels the running backup and goes back to the main menu. */
    public final void cancelTask() {
        Job running = this.task;
        if (running != null) {
            running.cancel((java.util.concurrent.CancellationException) null);
        }
        this.task = null;
        this.createState.reset();
        this.screenState.setValue(BackupScreen.MAIN_MENU);
    }

    /** Offers the created backup file to other apps. */
    public final void shareBackupFile(Object result) {
        File file = null;
        if (result instanceof File) {
            file = (File) result;
        } else if (result instanceof StorageFile && ((StorageFile) result).getPath2() != null) {
            file = new File(((StorageFile) result).getPath2());
        }
        Intent intent = file == null ? null : AppHelpers.createFileIntent(file, Intent.ACTION_SEND, null);
        if (intent == null) {
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toast.text = ResourceUtils.getStringFormat(String.valueOf(result), R.string.problem_with_file_X);
            toast.show(0L);
            return;
        }
        Intent chooser = Intent.createChooser(intent, ResourceUtils.getStringRes(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.scope.startActivity(chooser);
    }

    /** Tells the user how the backup file is named: the typed name with the zip extension. */
    public final void showFileNameInfo() {
        ToastBuilder toast = new ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM, null, 4);
        toast.text = ResourceUtils.getStringRes(R.string.name_of_file) + ": " + this.migrateName.getValue() + ".zip";
        toast.show(0L);
    }

    public final void setShowDetails(boolean show) {
        AbstractPreference.setValueWithDefaults(this.contentDescriptionPref, show, false, false, 14);
    }

    // Kotlin property names used by BackupManagerActivity.
    public final PrefBoolean getShowDetails() { return this.contentDescriptionPref; }
    public final MutableStateFlow<SnapshotStateList<BackupHandler>> getRestoreSelectedItems() { return this.restoreItemsState; }
    public final List<BackupHandler> getAvailableItems() { return this.userBackups; }
    public final List<BackupHandler> getItems() { return this.backups; }
    public final MutableStateFlow<List<BackupHandler>> getAutoBackupItems() { return (MutableStateFlow) this.autoBackupSelection; }
    public final MutableStateFlow<List<BackupHandler>> getManualBackupItems() { return (MutableStateFlow) this.manualBackupSelection; }
    public final MutableStateFlow<Boolean> getAutoBackupEnabled() { return this.autoBackupEnabledState; }
    public final MutableStateFlow<String> getBackupIntervalCache() { return this.autoBackupRepeatDaysState; }
    public final MutableStateFlow<String> getKeepLastCache() { return this.autoBackupKeepCountState; }
    public final MutableStateFlow<Boolean> getAutoUploadToCloud() { return this.autoBackupStorageSetState; }
    public final MutableStateFlow getAutoCloudTarget() { return this.autoBackupStorageState; }
    public final MutableStateFlow<String> getManualBackupName() { return this.migrateName; }
    public final MutableStateFlow<Boolean> getManualUploadToCloud() { return this.manualCloudAvailableState; }
    public final MutableStateFlow getManualCloudTarget() { return this.manualCloudStorageState; }
    public final UiStateHolder getTaskState() { return this.createState; }
}
