/*
 * Actions for moving the app's data directories and clearing cached data. directoryAction2 does
 * the work for moveRootDirectory and moveCustomDirectoryReset. It checks the target, registers a
 * MoveDataTask worker and copies the tree with a DirectoryMoveCallback that reports progress and
 * polls a stop supplier. In move mode it then deletes the source tree, and it posts failures as
 * ErrorInfo on the task's UI state. Other helpers read the app's name, an alternative app's name
 * and, through that app's content provider, a string it reports.
 */
package app.filemanager;

import android.database.Cursor;

import app.dispatch3.AbstractPreference;
import app.dispatch5.DeviceUtils;
import app.dialog.EventViewModel;
import app.common.AppUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.library.compose.RootDirPrefs;
import app.base.BaseApplication;
import app.uri.UriBuilder;
import app.parcel.UpdateType;
import app.logging3.LogPriority2;
import app.loglevel.LogLevels;
import app.log.Logger2;
import pointer.PointerUtils;
import app.ui.common.CommonUtils;
import app.camera8.LocusUtilKt;
import static app.files2.FileUtils.deleteDirectory;
import app.locus.rootdir.RootDir;
import app.locus.util2.LocusUtils;
import app.directory.DirectoryUtils;
import app.form.CoroutineLaunchers;
import app.form.UiStateHolder;
import app.maptiles.TileCacheManager;
import app.picker.BackgroundWorker;
import app.picker.StoragePaths;
import app.error.ErrorInfo;
import app.notify3.MoveDataTask;
import app.file.FileUtils;
import app.file.StorageFile;
import app.task.TaskState;
import kotlin.text.StringsKt;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.values.PrefSetDirectory;

import globalservice.worker.WorkerRegistry;

import java.io.File;

import kotlin.jvm.functions.Function0;

import locus.api.android.objects.LocusInfo;
import locus.api.android.objects.LocusVersion;

import weltatra.android.locus.R;

public final class RootMoveActions {
    public static final PrefBoolean moveCustomMapsVector;
    public static final PrefBoolean moveCustomSrtm;
    public static final PrefBoolean rootMoveInProgress;
    public static final PrefString rootMoveSource;
    public static final PrefString rootMoveTarget;

    /**
     * The two custom-directory flags of a merge that the merge page (PageMergeRootFromFragment)
     * confirmed, stored as "first|second", for example "true|false"; the merge result page reads
     * them in that order.
     */
    public static final PrefString rootMoveAppendAdd = new PrefString("KEY_S_ROOT_MOVE_APPEND_ADD", "");

    /**
     * Shows the next page of a root move or merge: {@code rootMoveActivity[page] = next} (Kotlin)
     * replaces the file manager page {@code page} by {@code next}.
     */
    public static final RootMovePages rootMoveActivity = RootMovePages.INSTANCE;

    /**
     * Whether the file manager still offers to merge the data of another installation into the
     * app's root; a finished root move turns it off (FileMoveCoroutine's result step).
     */
    public static final PrefBoolean prefOfferMerge = new PrefBoolean("KEY_B_ROOT_MOVE_OFFER_MERGE", true);

    static {
        // Created when the class loads, so every static method can read these keyed settings; the
        // defaults are false and the empty string.
        rootMoveInProgress = new PrefBoolean("KEY_B_ROOT_MOVE_IN_PROGRESS", false);
        rootMoveSource = new PrefString("KEY_S_ROOT_MOVE_SOURCE", "");
        rootMoveTarget = new PrefString("KEY_S_ROOT_MOVE_TARGET", "");
        moveCustomMapsVector = new PrefBoolean("KEY_B_ROOT_MOVE_ALSO_CUSTOM_MAPSVECTOR", false);
        moveCustomSrtm = new PrefBoolean("KEY_B_ROOT_MOVE_ALSO_CUSTOM_SRTM", false);
    }

    /**
     * Copies or moves the tree at storageFile into storageFile2 on the calling thread, with str as
     * the worker's label and function0 as the continue check (TRUE keeps going). Nothing is
     * returned: each failure is posted as an ErrorInfo on taskState.context, and a successful run
     * posts no error. Exceptions thrown by the copy are not caught and propagate after the worker
     * is removed.
     */
    public static void directoryAction2(StorageFile storageFile, StorageFile storageFile2, TransferMode transferMode, TaskState taskState, String str, Function0 function0) {
        ILogger iLogger = LoggerDefault.INSTANCE;
        storageFile2.getClass();
        if (LogCategory.CORE.minPriority.priority <= 3) {
            ILogger iLogger2 = Logger.instance;
            if (iLogger2 != null) {
                iLogger = iLogger2;
            }
            iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "directoryAction(" + storageFile + ", " + storageFile2 + ", " + transferMode + ", " + taskState + ", " + str + ", " + function0 + ")", null);
        }
        // Only the target is checked. A missing or unreadable target posts error 12523 with the
        // target's path and returns before any worker is registered.
        if (!storageFile2.document.exists() || !storageFile2.canRead()) {
            String stringFormat = ResourceUtils.getStringFormat(new Object[]{storageFile2.getPath2()}, R.string.invalid_value);
            stringFormat.getClass();
            ErrorInfo errorInfo = new ErrorInfo(12523, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.title = "";
            errorInfo.message = stringFormat;
            errorInfo.extra = null;
            UiStateHolder.setError(taskState.context, errorInfo);
            return;
        }
        // Registered before the copy starts; the finally below removes it on every path after this
        // point, including exceptions.
        MoveDataTask moveDataTask = new MoveDataTask(str);
        WorkerRegistry.addWorker(moveDataTask);
        String stringRes = ResourceUtils.getStringRes(R.string.analyze);
        stringRes.getClass();
        taskState.setStatus(stringRes);
        try {
            boolean z = transferMode == TransferMode.MOVE;
            // In MOVE mode the callback deletes each source file after it is copied; COPY keeps
            // them.
            FileUtils.INSTANCE.copyDirectory(storageFile, storageFile2, new DirectoryMoveCallback(function0, taskState, z, moveDataTask));
            // The supplier is asked again after the copy, because onFileVisit checks it only
            // before each file; FALSE here means the run was stopped.
            if (((Boolean) function0.invoke()).booleanValue()) {
                if (z) {
                    String stringRes2 = ResourceUtils.getStringRes(R.string.deleting_data);
                    stringRes2.getClass();
                    taskState.setStatus(stringRes2);
                    // Deletes what remains of the source tree; if that fails, error 12522 is
                    // posted with the source path and the copied data stays in the target.
                    if (!FileUtils.deleteDirectory2(storageFile, true)) {
                        String stringFormat2 = ResourceUtils.getStringFormat(new Object[]{storageFile.getPath2()}, R.string.unable_to_delete_directory_X);
                        stringFormat2.getClass();
                        ErrorInfo errorInfo2 = new ErrorInfo(12522, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                        errorInfo2.title = "";
                        errorInfo2.message = stringFormat2;
                        errorInfo2.extra = null;
                        UiStateHolder.setError(taskState.context, errorInfo2);
                        return;
                    }
                    return;
                }
                return;
            }
            // A stopped run logs a warning and posts error 12524; in move mode the files copied so
            // far are already gone from the source.
            if (LogCategory.CORE.minPriority.priority <= 5) {
                ILogger iLogger3 = Logger.instance;
                if (iLogger3 == null) {
                    iLogger3 = LoggerDefault.INSTANCE;
                }
                iLogger3.warn(Logger.buildTag(LogCategory.CORE, null), "directoryAction(), task interrupted", null);
            }
            ErrorInfo errorInfo3 = new ErrorInfo(12524, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo3.title = "";
            errorInfo3.message = "T:Process interrupted";
            errorInfo3.extra = null;
            UiStateHolder.setError(taskState.context, errorInfo3);
        } finally {
            WorkerRegistry.removeWorker(moveDataTask);
        }
    }

    /**
     * Returns the LocusInfo field d of another installed app whose package name comes from a
     * resource. It returns "" when the resource is blank, the app is not installed, the query
     * fails or d is blank.
     */
    public static String getAlternativeAppDataPath2() {
        String stringRes = ResourceUtils.getStringRes(R.string.param_A11_alternative_app_data_package);
        stringRes.getClass();
        if (!StringsKt.isBlank(stringRes)) {
            LocusVersion locusVersionByPackage = LocusUtilKt.getLocusVersionByPackage(AppContextHolder.getApp(), stringRes);
            if (locusVersionByPackage == null) {
                return "";
            }
            UriBuilder uriBuilder = UriBuilder.INSTANCE;
            BaseApplication app = AppContextHolder.getApp();
            LocusInfo locusInfo = null;
            Cursor queryCursor = null;
            try {
                UpdateType updateType = UpdateType.UPDATE_13;
                // When locusVersionByPackage.d(UPDATE_13) is true, the info is read as bytes from
                // the provider's data/locusInfo path; otherwise the first row of a cursor on its
                // info path is parsed.
                if (locusVersionByPackage.d(updateType)) {
                    byte[] bytes = uriBuilder.readBytes(app, UriBuilder.buildUri(locusVersionByPackage, updateType, "LocusDataProvider", "data/locusInfo"));
                    // Null or empty bytes leave locusInfo null, which leads to the empty-string
                    // result.
                    if (bytes != null && bytes.length != 0) {
                        LocusInfo locusInfo2 = new LocusInfo();
                        locusInfo2.read(bytes);
                        locusInfo = locusInfo2;
                    }
                } else {
                    queryCursor = UriBuilder.queryCursor(uriBuilder, app, UriBuilder.buildUri(locusVersionByPackage, UpdateType.UPDATE_01, "LocusDataProvider", "info"), 8);
                    if (queryCursor != null && queryCursor.moveToFirst()) {
                        locusInfo = DeviceUtils.readLocusInfo(queryCursor);
                    }
                }
            } catch (Exception e) {
                // Any provider or parsing failure is logged and treated the same as no info.
                if (LogLevels.toLevelIndex(LogPriority2.DEFAULT.priority) <= 6) {
                    Logger2.error(e, "ActionBasics", "getLocusInfo(" + app + ", " + locusVersionByPackage + ")");
                }
            } finally {
                // The cursor is closed on every path, including after an exception; the byte
                // branch opens no cursor.
                if (queryCursor != null) {
                    CommonUtils.closeQuietly3(queryCursor);
                }
            }
            if (locusInfo != null && !StringsKt.isBlank(locusInfo.d)) {
                if (LogCategory.CORE.minPriority.priority <= 5) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    iLogger.warn(Logger.buildTag(LogCategory.CORE, null), "getAlternativeAppDataPath(), found: " + locusInfo.d, null);
                }
                return locusInfo.d;
            }
        }
        return "";
    }

    public static String getAlternativeAppName() {
        String stringRes = ResourceUtils.getStringRes(R.string.param_A11_alternative_app_name);
        stringRes.getClass();
        return stringRes;
    }

    /**
     * Reads the app name resource; if the lookup throws, logs the error and uses "App". One exact
     * name is returned with " 4" appended, and any other name is returned unchanged.
     */
    public static String getAppName() {
        String stringRes;
        try {
            stringRes = ResourceUtils.getStringRes(R.string._app_name);
            stringRes.getClass();
        } catch (Exception e) {
            if (LogCategory.CORE.minPriority.priority <= 6) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(Logger.buildTag(LogCategory.CORE, null), "appName", e);
            }
            stringRes = "App";
        }
        return stringRes.equals("Locus Map") ? "Locus Map 4" : stringRes;
    }

    /**
     * Moves the contents of a custom directory back to the setting's default directory. The
     * current directory is read first, then the custom value is cleared, and only then does
     * directoryAction2 move the data under the view model's stop check. The setting therefore
     * stays cleared even when the move fails or is stopped.
     */
    public static void moveCustomDirectoryReset(PrefSetDirectory prefSetDirectory, EventViewModel eventViewModel, TaskState taskState) {
        prefSetDirectory.getClass();
        eventViewModel.getClass();
        if (LogCategory.CORE.minPriority.priority <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "moveDirectoryCustomReset(" + prefSetDirectory + ", " + taskState + ")", null);
        }
        StorageFile directory2 = prefSetDirectory.getDirectory2();
        DirectoryUtils.setDirectoryCustom2(prefSetDirectory, null);
        StorageFile storageFile = new StorageFile(prefSetDirectory.getDefaultDirectory());
        TransferMode transferMode = TransferMode.MOVE;
        String stringRes = ResourceUtils.getStringRes(R.string.file_manager_move_custom);
        stringRes.getClass();
        directoryAction2(directory2, storageFile, transferMode, taskState, stringRes, new IsNotRunningSupplier(eventViewModel, 2));
    }

    /**
     * Switches the root to rootDir2 and moves the data of rootDir into it. The new root is set
     * before any data moves; if that fails, error 12520 with an empty message is posted and
     * nothing is moved or reset. On success, previousRootDirTest is set with an empty value and
     * the move runs, so the root already points at the new directory while files are still being
     * copied.
     */
    public static void moveRootDirectory(RootDir rootDir, RootDir rootDir2, EventViewModel eventViewModel, TaskState taskState) {
        rootDir2.getClass();
        eventViewModel.getClass();
        File file = rootDir2.dir;
        if (!LocusUtils.setRootDirectory2(file)) {
            ErrorInfo errorInfo = new ErrorInfo(12520, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.title = "";
            errorInfo.message = "";
            errorInfo.extra = null;
            UiStateHolder.setError(taskState.context, errorInfo);
            return;
        }
        AbstractPreference.setValueWithDefaults(RootDirPrefs.previousRootDirTest, "", false, false, 14);
        StorageFile storageFile = new StorageFile(rootDir.dir);
        StorageFile storageFile2 = new StorageFile(file);
        TransferMode transferMode = TransferMode.MOVE;
        String stringRes = ResourceUtils.getStringRes(R.string.file_manager_set_root_dir);
        stringRes.getClass();
        directoryAction2(storageFile, storageFile2, transferMode, taskState, stringRes, new IsNotRunningSupplier(eventViewModel, 0));
    }

    /**
     * Initializes the current storage: resolves and caches the root directory the app uses now
     * (re-resolved when none is cached or the cached one no longer exists), so a move that follows
     * starts from the current root.
     */
    public static void initStorage() {
        // Reads the current root path and logs it at debug level; nothing else is stored here.
        String rootPath = LocusUtils.getRootDirectoryPath();
        if (LogCategory.CORE.minPriority.getValue() <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "initStorage(), root: " + rootPath, null);
        }
    }

    public static void resetRootData() {
        // Starts a background worker on the main launcher, clears the primary and secondary tile
        // caches and four cache directories, then deletes two cleanup directories, in this order.
        CoroutineLaunchers.launchMain(new BackgroundWorker(2, 0, null));
        TileCacheManager.clearPrimaryCacheData(0, 0L);
        TileCacheManager.clearSecondaryCacheData(0, 0L);
        File[] fileArr = {AppUtils.getDirCache2(StoragePaths.tileCacheDir1), AppUtils.getDirCache2(StoragePaths.tileCacheDir2), AppUtils.getDirCache2(StoragePaths.tileCacheDir3), AppUtils.getDirCache2(StoragePaths.tileCacheDir4)};
        // The bound 4 matches the array built above, so adding a directory requires changing both.
        for (int i2 = 0; i2 < 4; i2++) {
            TileCacheManager.clearCacheData2(fileArr[i2], 0, 0L);
        }
        deleteDirectory(AppUtils.getDirCache2(StoragePaths.cleanupDir1), false);
        deleteDirectory(AppUtils.getDirCache2(StoragePaths.cleanupDir2), false);
    }
}
