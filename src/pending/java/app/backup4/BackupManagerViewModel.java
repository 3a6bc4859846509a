package app.backup4;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import app.common.AppUtils;

import app.backup5.BackupHandler;
import app.backup5.BackupType;

import kotlin.collections.ArraysKt;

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
            } catch (IOException e) {
                LogCategory category = LogCategory.Companion.getCORE();
                if (category.getMinPriority().getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "init()", e);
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
}
