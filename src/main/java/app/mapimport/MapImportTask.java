/*
 * Runs one deferred action chosen by the type code given at construction, with value as its only
 * argument. Type 0 moves to the current activity's UI thread and reruns itself as type 1. Type 1
 * brings an external map file into the app's personal maps folder, or registers the file's folder,
 * and then schedules ShowResultTask to reload maps. Types 2 and 3 open value as a URL in a custom
 * tab, 4 and 8 start a search with it, 5 to 7 wrap it in Compose mutable state, and any other code
 * requests a live tracking token for it.
 */
package app.mapimport;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;

import app.dialog.BaseDrawerActivity;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;

import app.files2.FileUtils;

import app.file.StorageFile;

import kotlin.jvm.functions.Function0;

import app.geo.IntentUriHandler;

import app.livetrack2.LiveTrackApi;

import app.util3.AppUtilsKt;

import app.locus.util2.LocusUtils;

import app.base2.MainActivityBase;

import app.directory.DirectoryUtils;

import app.locus.rootdir.RootDirHelper;

import analytics.TaskRunnable2;

import app.text2.StringUtils2;

import app.ads.ScrollState;
import app.ads.SharedStateHolder;

import app.ui4.ViewUtils;

import kotlin.Unit;

import java.io.File;

public final class MapImportTask implements Function0 {
    /**
     * Chooses the branch in invoke; FileImportSource creates type 0, and type 0 creates type 1.
     */
    public final int type;
    public final String value;


    public MapImportTask(String value, int type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Returns Unit for the action types but a MutableState for types 5 to 7, so callers must
        // know which type they built.
        switch (this.type) {

            case 0: {
                String path = this.value;
                // A current activity is required, since a null one fails at the following getClass
                // call.
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                activity.getClass();

                ViewUtils.runOnUiThread(activity, new MapImportTask(path, 1));
                return Unit.INSTANCE;
            }

            case 1: {
                String path = this.value;
                // Holds the path handed to ShowResultTask; it is replaced by the new location if
                // the file is moved.
                String[] files = {path};
                StorageFile safFile = new StorageFile(path);
                // The personal maps folder is the app root path joined with the default folder
                // configured for that key.
                File appsMapsFolder = new File(LocusUtils.rootPath, DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2"));
                StorageFile parentFile = safFile.getParent();
                String parentPath = parentFile != null ? parentFile.getPath2() : null;

                // A file whose parent path already starts with that folder needs no move; an
                // unknown parent counts as outside.
                boolean isAppMapFolder = parentPath != null && StringUtils2.startsWith(parentPath, appsMapsFolder.getAbsolutePath(), false);
                if (!isAppMapFolder) {
                    try {
                        // The file is moved into the maps folder only when external storage access
                        // is limited, and the moved file's absolute path then replaces the
                        // original in files.
                        if (RootDirHelper.isExternalStorageLimited()) {
                            FileUtils fileUtils = FileUtils.INSTANCE;
                            String fileName = FileUtils.getFileName(path);
                            File newFile = new File(appsMapsFolder, fileName);
                            fileUtils.moveFile(new File(path), newFile);
                            String absolutePath = newFile.getAbsolutePath();
                            absolutePath.getClass();
                            files[0] = absolutePath;
                            isAppMapFolder = true;
                        }
                    } catch (Exception e) {
                        LogCategory logCategory = LogCategory.CORE;
                        if (logCategory.settings.minPriority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .error(Logger.buildTag(logCategory, null), "handleExternalMap(), problem with: ".concat(path), e);
                        }
                    }
                }

                // Without a move, the original file's folder must be registered through
                // addMapFolder; ShowResultTask type 0 runs only when the map is in place or
                // registration succeeded.
                boolean mapAdded = isAppMapFolder || AppUtilsKt.addMapFolder(safFile);
                if (mapAdded) {
                    ViewUtils.runOnMainThreadDelayed(0L, new ShowResultTask(0, files));
                }
                return Unit.INSTANCE;
            }

            // Types 2 and 3 do the same thing and differ only in their code.
            case 2: {
                String participationUrl = this.value;
                IntentHelper intentHelper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                activity.getClass();

                intentHelper.openCustomTab(activity, participationUrl);
                return Unit.INSTANCE;
            }

            case 3: {
                String url = this.value;
                IntentHelper intentHelper = BrowserRegistry.helper;
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                activity.getClass();

                intentHelper.openCustomTab(activity, url);
                return Unit.INSTANCE;
            }

            case 4: {
                String wikiUrl = this.value;
                // Types 4 and 8 use the fallback activity rather than the current one.
                MainActivityBase activity = AppContextHolder.getFallbackActivity();
                activity.getClass();

                IntentUriHandler.startSearch(activity, wikiUrl, null);
                return Unit.INSTANCE;
            }

            case 5: {
                String path = this.value;
                // Each of types 5 to 7 returns new state with structural equality, so setting an
                // equal string does not count as a change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(path, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }

            case 6: {
                String path = this.value;
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(path, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }

            case 7: {
                String path = this.value;
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(path, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }

            case 8: {
                String equipmentUrl = this.value;
                MainActivityBase activity = AppContextHolder.getFallbackActivity();
                activity.getClass();

                IntentUriHandler.startSearch(activity, equipmentUrl, null);
                return Unit.INSTANCE;
            }

            default: {
                // Any code outside 0 to 8 treats value as the imei and requests a token, with a
                // TaskRunnable2 of type 6 wrapped in the holder.
                String imei = this.value;
                ScrollState listScrollState = LiveTrackingChooserV2Activity.scrollSnapshot;
                SharedStateHolder parentActivity = new SharedStateHolder(new TaskRunnable2(imei, 6), false);

                LiveTrackApi.requestToken(parentActivity, 3);
                return Unit.INSTANCE;
            }
        }
    }
}
