/*
 * Runs map tile downloads as a foreground service that works in one of two modes: counting mode,
 * when the static downloadTask callback is set, only classifies tiles and reports them, while
 * download mode fetches missing tiles into a SQLite tile database. startDownload stores the
 * callback, config file and store item in static fields, then starts the service, and
 * handleStartIntent starts the worker thread kept in downloadThread. Each config's map file is
 * opened by openMapFile or loadExistingMap, after which createMap2 walks the tile ranges,
 * throttled by waitForFreeDownloadSlot2, which drains finished downloads. Every loop compares the
 * current thread with downloadThread, so clearing that field stops the work. finishDownload closes
 * storage, settles counters and store items, and stops the service after the last pending config.
 */
package com.dradenia.locus.features.mapDownload;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;

import analytics.TaskRunnable;



import app.maptiles.TileBitmaps;

import app.common.AppUtils;

import callback.DownloadCallback;

import app.geocaching.mapitems.BackgroundTask;

import app.graphics.ColorUtils;
import app.graphics.ThemeColors;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.features.store.utils.ItemStateChangedContainer;
import com.dradenia.locus.maps.core.MapConfig;
import com.dradenia.locus.settings.Prefs;

import app.locus.util2.LocusUtils;

import app.camera.DeferredTask;

import app.directory.DirectoryUtils;

import app.files2.FileUtils;

import app.file.StorageFile;

import androidx.core.app.NotificationCompat;

import geometry.GeometryUtils;

import comm.IoUtils;

import app.map3.OnlineMapLayer;

import app.tiles.download.ImageDownloadTask;



import locus.api.objects.extra.Location;

import app.jobs.MapManager;

import app.mapdownload.MapDownloadCreatingFragment;
import app.mapdownload.MapDownloadState;
import app.mapdownload.MapDownloadTileSource;

import app.dispatch2.MapUtils;

import weltatra.android.locus.R;

import app.launcher.HomeLauncher;

import app.feedback.NotificationHelper;

import app.map.layers.OnlineManager;

import app.map.layers.TileStorage;

import pointer.PointerUtils;

import progress.ProgressRunnable;

import app.map.camera.MapProjector;

import storeitems.StoreItemAction;

import app.tiles.download.ImageResult;
import map.tile.TileRequest;

import routeplanner.RoutePlannerLauncher;

import app.service.BaseForegroundService;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Coordinate;

import app.picker.StoragePaths;

import app.storeitems.StoreItemsDownloads;

import app.dispatch9.StoreItemUtils;

import strings.HashUtils;

import app.tiles.storage.DbConfig;
import app.tiles.storage.TileDatabase2;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;

import app.context.AppContextHolder;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.context.ResourceUtils;

import app.values.Pair2;
import values.PolygonBuffer;

import app.mapdownload3.MapDownloadViewModel;
import app.mapdownload3.ScreenState;

import map.geo.MapViewport;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.io.File;
import java.util.ArrayList;

/**
 * Instance fields hold state for one service run, while the static fields pass data between
 * startDownload, the worker thread and the progress dialog.
 */
public class MapDownloadService extends BaseForegroundService {

    /**
     * Folder with temporary files.
     */
    public static final File tempFolder = AppUtils.getDirCache2(StoragePaths.CACHE_ROOT);

    /**
     * Config file given to startDownload; finishDownload deletes it once a run succeeds with no
     * configs left in pendingConfigs.
     */
    public static File configFile;
    /**
     * Receives log lines, progress and the finish notice through its handler when set; every use
     * is null-checked because a download can run without the dialog.
     */
    public static MapDownloadCreatingFragment progressDialog = null;
    /**
     * Lines already shown, stored as HTML with line breaks turned into tags; showLogMessage
     * changes it only while synchronized on it, and handleStartIntent clears it for each new run.
     */
    public static final ArrayList<String> messageLog = new ArrayList<>();
    /**
     * A non-null value switches the whole flow to counting mode, where tiles are only classified
     * through reportResult and nothing is downloaded; hasProgressTask tests for it.
     */
    public static DownloadCallback downloadTask;
    public static StoreDataItemDetail storeItemDetail;
    /**
     * The active worker thread; loops stop as soon as the current thread no longer matches it, so
     * setting it to null in stopWithReason or releaseResources ends the work at the next check,
     * and volatile makes that change visible to the worker.
     */
    public static volatile Thread downloadThread;
    public static String statusText;
    /**
     * Read by finishDownload for a stopped run: 2 shows the cancel message, 1 shows the aborted
     * message, and any other value adds no stop message.
     */
    public static int stopReason;

    /**
     * Progress lines start with this prefix, and showLogMessage replaces the previous line when it
     * has the same prefix, so repeated counts keep a single line in the log.
     */
    public final String downloadedText = ResourceUtils.getStringRes(R.string.downloaded);
    public final String compressedText = ResourceUtils.getStringRes(R.string.compressed);

    /**
     * Configurations that should be processed.
     */
    public ArrayList<MapDownloadConfig> pendingConfigs;
    /**
     * Counter for the config being processed; reportTileProgress increments its usageCount and
     * compares it with tileCount, and the detailed progress percent is taken from it.
     */
    public MapDownloadState tileCounter;
    /**
     * Simple mode sums the usageCount of every entry here and divides by totalTileCount to get the
     * overall percent across all configs.
     */
    public ArrayList<MapDownloadState> tileCounters = new ArrayList<>();
    public long totalTileCount;
    /**
     * createMap2 downloads only while downloadedCount < downloadLimit, which is false while both
     * keep their initial -1.
     */
    public int downloadedCount = -1;
    public int downloadLimit = -1;
    public String lastMessage = "";
    public TileDatabase2 mapFile = null;
    public app.map.layers.OnlineMapLayer mapManager;

    public boolean continueLaterAllowed;
    public boolean simpleDialog;
    /**
     * Last percent posted to the dialog; updateProgress posts only when a new value differs, and
     * simple-mode progress text shows this value.
     */
    public int lastProgressPercent;

    /**
     * Tile downloads in flight: createMap2 and retryTile append to it, and
     * waitForFreeDownloadSlot2 removes finished tasks, so its size is the number of running
     * downloads being throttled.
     */
    public ArrayList<ImageDownloadTask> downloadTasks;

    /**
     * Scratch polygon buffer and five corner points, created on first use by isTileValid and
     * reused for every tile so that no new geometry objects are allocated per tile.
     */
    public static PolygonBuffer tileBuffer;
    public static Coordinate[] tileCorners;


    /**
     * If the directory part of the name resolves to a readable directory, the file is placed
     * there; otherwise the directory is rebuilt under the root directory plus the personal maps
     * prefix, e.g. a folder of prefix + "/sub" becomes root/prefix/sub.
     */
    public static File getMapFile(String mapName) {
        String mapFolder = FileUtils.getDirPath(mapName);
        String fileName = FileUtils.getFileName(mapName);
        String subFolder;

        StorageFile pathRootFile = DirectoryUtils.getDirectoryFromString(mapFolder, true);
        if (pathRootFile != null && pathRootFile.canRead()) {
            subFolder = pathRootFile.getPath2();
        } else {
            // use folder relative to the default folder for personal maps
            String mapPath = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2");
            // Strips the prefix so it is not doubled when the folder is joined again under the
            // root directory and prefix below.
            if (mapFolder.startsWith(mapPath)) {
                subFolder = mapFolder.substring(mapPath.length());
            } else {
                subFolder = mapFolder;
            }

            subFolder = new File(
                    new File(LocusUtils.getRootDirectory(), mapPath),
                    subFolder).getAbsolutePath();
        }
        return new File(subFolder, fileName);
    }

    /**
     * Returns false and shows a warning toast when a download thread already exists; otherwise it
     * stores the callback, config file and store item in static fields before scheduling the
     * service start, so the worker finds them when it runs, and returns true.
     */
    public static boolean startDownload(
            Activity activity,
            File fileConfig,
            DownloadCallback callback,
            StoreDataItemDetail storeItem,
            int dailyLimit,
            boolean continueLaterAllowed,
            boolean simpleDialog) {
        // Only one download may run at a time, because the statics set below would overwrite those
        // of the running download.
        if (isDownloadRunning()) {
            String message = ResourceUtils.getStringRes(R.string.another_map_already_downloading);
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
            toast.text = message;
            toast.show(0L);
            return false;
        }

        if (!fileConfig.exists()) {
            util.ThrowHelpers.illegalArgument(PointerUtils.concatFile(fileConfig, "Invalid parameter fileConfig:"));
            return false;
        }


        // configure new download
        MapDownloadService.downloadTask = callback;
        // Statics are assigned before the delayed service start, so the service and worker read
        // the values of this call.
        MapDownloadService.configFile = fileConfig;
        MapDownloadService.storeItemDetail = storeItem;

        Intent intent = new Intent(activity, MapDownloadService.class);
        // handleStartIntent reads the last two extras, with defaults of true for
        // allowContinueLater and false for the simple dialog flag.
        intent.putExtra("forceDailyLimit", dailyLimit);
        intent.putExtra("allowContinueLater", continueLaterAllowed);
        intent.putExtra("simpleDownloadDialog", simpleDialog);
        // The service start runs on the main thread 250 ms later, so this method returns before
        // the service exists.
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(
                activity,
                intent,
                true,
                false,
                new Pair2("MapDownloadService", "start"),
                1));

        // without callback, start map screen now
        if (callback == null) {
            // (the first commit read the app components here and dropped the value)
            // A null callback means a real download rather than tile counting. 100 matches
            // getServiceId.
            Intent launchIntent = new Intent(activity, MainActivityMap.class);
            launchIntent.putExtra("EXTRA_RESUME_TO", 100);
            activity.startActivity(launchIntent);
        }

        // download created
        return true;
    }

    public static boolean hasProgressTask() {
        return downloadTask != null;
    }

    /**
     * Check that download thread exists.
     *
     * @return <code>true</code> if download running
     */
    public static boolean isDownloadRunning() {
        return downloadThread != null;
    }

    /**
     * Stop running {@link Thread} with download of maps and add reason why thread will
     * be stopped.
     *
     * @param reasonCode reason code, why thread will be stopped
     */
    public static void stopWithReason(int reasonCode) {
        stopReason = reasonCode;
        downloadThread = null;
    }

    /**
     * Check if given tile is really used in final map.
     *
     * @param area      area of valid tiles
     * @param mpro      map projector
     * @param tx        x-coordinate of tile index
     * @param ty        y-coordinate of tile index
     * @param tileSizeX size of one tile (x)
     * @param tileSizeY size of one tile (y)
     * @return <code>true</code> if tile is really used in final map
     */
    public static boolean isTileValid(Geometry area, MapProjector mpro,
            int tx, int ty, float tileSizeX, float tileSizeY) {
        // Projects the tile's upper-left pixel corner (tx*tileSizeX, ty*tileSizeY) and its
        // bottom-right corner one tile further to map coordinates, e.g. tx=3 with 256-pixel tiles
        // spans pixels 768 to 1024; the tile is valid when its rectangle intersects the area.
        MapViewport mvp = mpro.transform;
        double[] ptUL = MapProjector.projectCoords(mpro, mvp.transformPoint(tx * tileSizeX, ty * tileSizeY));
        double[] ptBR = MapProjector.projectCoords(mpro, mvp.transformPoint((tx + 1) * tileSizeX, (ty + 1) * tileSizeY));

        // Lazy creation of the reused buffer: six slots and five points, enough for a closed
        // four-corner ring.
        if (tileBuffer == null) {
            tileBuffer = new PolygonBuffer(6);
            tileCorners = new Coordinate[5];
            for (int i = 0; i < 5; i++) {
                tileCorners[i] = new Coordinate();
            }
        }

        // closed polygon of tile corners
        tileCorners[0].x = ptUL[0];
        tileCorners[0].y = ptUL[1];
        tileCorners[1].x = ptBR[0];
        tileCorners[1].y = ptUL[1];
        tileCorners[2].x = ptBR[0];
        tileCorners[2].y = ptBR[1];
        tileCorners[3].x = ptUL[0];
        tileCorners[3].y = ptBR[1];
        tileCorners[4].x = ptUL[0];
        tileCorners[4].y = ptUL[1];

        return GeometryUtils.intersects(tileBuffer.toPolygon(tileCorners), area);
    }

    /**
     * Depending on the state of the input configuration generate final
     * map from web server (if needed).
     */
    public final void createMap2(MapDownloadConfig config) {
        // A map file that cannot be opened ends the run at once: an error line, an unsuccessful
        // finishDownload and stopSelf, before any tile is touched.
        if (!mapFile.canOpen(true)) {
            String appName;
            // If the app name cannot be read, the error is logged and "App" is used so the message
            // can still be formatted.
            try {
                appName = ResourceUtils.getStringRes(R.string._app_name);
            } catch (Exception e) {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 6) {
                    ILogger logger = Logger.logger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.createTag(category, null), "appName", e);
                }
                appName = "App";
            }

            showLogMessage(ResourceUtils.getStringFormat(
                    new Object[]{appName},
                    R.string.map_download_error_in_map_file), false);

            finishDownload(false, false, config);
            stopSelf();
            return;
        }

        // Only a real download with a nonzero map id writes map info; counting mode skips it
        // because its map file is the temporary one.
        if (config.mapId != 0 && downloadTask == null) {
            // store zoom levels and center of the area into the map file
            MapConfig mc = OnlineManager.INSTANCE.getMap(mapManager.mapId).getConfigForZoom(config.index);

            // generate zoom levels
            int[] tmpZooms = mapFile.getZooms();
            int[] zooms = new int[tmpZooms.length + 1];
            System.arraycopy(tmpZooms, 0, zooms, 0, tmpZooms.length);
            // The new zoom is stored as 25 minus the config's zoom level (e.g. level 15 is stored
            // as 10) and appended to the zooms already in the file, so each config adds one entry.
            zooms[zooms.length - 1] = 25 - mc.zoomLevel;

            // Integer middle of the tile range, e.g. tileXMin 10 and tileXMax 13 give 11; the
            // stored location is the pixel center of that tile.
            int tileIndexX = (config.tileXMin + config.tileXMax) / 2;
            int tileIndexY = (config.tileYMin + config.tileYMax) / 2;

            Location location = mc.getTransform().toLocation(
                    tileIndexX * mc.resolutionX + mc.resolutionX / 2.0f,
                    tileIndexY * mc.resolutionY + mc.resolutionY / 2.0f);

            mapFile.writeInfo2(zooms, mapManager.mapId, location);
        }

        MapDownloadTileSource tileSource = new MapDownloadTileSource(this, config);

        // The task list is reused across configs; clearing it drops tasks left from a previous
        // config.
        if (downloadTasks != null) {
            downloadTasks.clear();
        } else {
            downloadTasks = new ArrayList<>();
        }

        // loading to DB
        if (downloadedCount < downloadLimit) {
            MapConfig mc = mapManager.getConfigForZoom(config.index);

            OnlineMapLayer omap = new OnlineMapLayer(
                    LocusUtils.getMapState(),
                    mapManager);
            MapProjector mpro = new MapProjector(mc);
            Geometry area = config.area;
            // Both ranges are inclusive, so a range from 10 to 13 covers four columns.
            for (int x = config.tileXMin; x <= config.tileXMax; x++) {
                for (int y = config.tileYMin; y <= config.tileYMax; y++) {
                    // test if the thread is still the active one
                    if (Thread.currentThread() != downloadThread) {
                        com.dradenia.android.library.logger.Logger.logWarning("createMap(), threads do not match");
                        finishDownload(true, false, config);
                        stopSelf();
                        return;
                    }
                    // Indices are wrapped for the zoom level before use, and the wrapped values
                    // are used for both the request and the area test.
                    int srcX = mapManager.wrapTileIndex(x, mc.zoomLevel);
                    int srcY = mapManager.wrapTileIndex(y, mc.zoomLevel);

                    // create request
                    ArrayList srcs = new ArrayList<>();
                    mapManager.addTileRequests(mc, srcs, srcX, srcY, true);
                    TileRequest req = new TileRequest(omap, "",
                            mc, srcX, srcY, mc.zoomLevel);
                    req.setSources(srcs, tileSource);

                    // check if tile is needed
                    if (hasProgressTask()) {
                        if (area != null && !isTileValid(area, mpro, srcX, srcY,
                                mc.resolutionX, mc.resolutionY)) {
                            // tile outside of area
                            downloadTask.reportResult(1);
                        } else if (tileSource.isTileUsable(req)) {
                            // tile already exists
                            downloadTask.reportResult(3);
                        } else {
                            // tile needs to be downloaded
                            downloadTask.reportResult(2);
                        }
                    } else {
                        // Tiles outside the area still count as processed so the counter can reach
                        // tileCount; stored tiles pass forceTrunc and are reported only on every
                        // 50th count or the last one.
                        if (area != null && !isTileValid(area, mpro, srcX, srcY,
                                mc.resolutionX, mc.resolutionY)) {
                            // tile is not used in final map
                            reportTileProgress(downloadedText, getString(R.string.images), false);
                        } else if (tileSource.isTileUsable(req)) {
                            // tile already exists in database
                            reportTileProgress(downloadedText, getString(R.string.images), true);
                        } else {
                            // tile need to be downloaded
                            if (waitForFreeDownloadSlot2(mapManager.getWebProvider().effectiveLimitThreads(), config, tileSource)) {
                                // test again that thread is still the active one
                                if (Thread.currentThread() == downloadThread) {
                                    // finally we can start tile download
                                    ImageDownloadTask tc = new ImageDownloadTask(req, 5 * 60 * 1000,
                                            true, false, null);
                                    tc.start();
                                    downloadTasks.add(tc);
                                }
                            } else {
                                // download failed or thread changed
                                return;
                            }
                        }
                    }
                }
            }
            // Counting mode has nothing in flight, so the config finishes at once; download mode
            // first waits with a limit of 1, i.e. until every task has drained, before removing
            // the config and finishing it as successful.
            if (hasProgressTask()) {
                // we are creating only progress values
                pendingConfigs.remove(0);
                finishDownload(false, true, config);
            } else {
                if (waitForFreeDownloadSlot2(1, config, tileSource)) {
                    pendingConfigs.remove(0);
                    tileSource.downloadService.finishDownload(false, true, tileSource.config);
                }
            }
        } else {
            // download limit reached
            showDownloadLimitReached();
            stopSelf();
        }
    }

    /**
     * Wait till number of running downloads drops under the limit and handle
     * results of finished downloads.
     *
     * @param maxTasks   number of running downloads to wait for
     * @param config     configuration for current processing
     * @param tileSource source that stores downloaded tiles
     * @return <code>true</code> if download may continue
     */
    public final boolean waitForFreeDownloadSlot2(int maxTasks, MapDownloadConfig config,
            MapDownloadTileSource tileSource) {
        // Scans the tasks while this thread is active and at least maxTasks are running; each
        // finished task gives a code (0 go on, 1 save error, 2 download error, 3 timeout after
        // retry, 4 limit reached), and any nonzero code ends the run as unsuccessful.
        while (Thread.currentThread() == downloadThread && downloadTasks.size() >= maxTasks) {
            // Walks from the end, so removing a finished task shifts only entries already visited,
            // and tasks that retryTile appends are not looked at in this pass.
            int i = downloadTasks.size() - 1;
            while (i >= 0) {
                ImageDownloadTask task = downloadTasks.get(i);
                TileRequest req = task.tile;
                int tileZoom = req.zoom;
                int tileY = req.y;
                int tileX = req.x;
                int result;
                if (task.isFinished) {
                    downloadTasks.remove(task);
                    boolean success = task.isSuccessful();
                    ImageResult taskResult = task.result;
                    String prefix = downloadedText;
                    if (success) {
                        // A successful download whose data cannot be saved gives code 1; the tile
                        // is not counted.
                        if (!tileSource.saveTile(req, taskResult != null ? taskResult.data : null)) {
                            com.dradenia.android.library.logger.Logger.logWarning("handleTileCreator(" + task + ", "
                                    + tileSource + "), RETURN_ERROR_SAVING");
                            result = 1;
                        } else {
                            reportTileProgress(prefix, getString(R.string.images), false);
                            // The tile is saved and counted before the limit check, so the tile
                            // that reaches the limit is kept and code 4 then stops the run.
                            if (++downloadedCount >= downloadLimit) {
                                com.dradenia.android.library.logger.Logger.logWarning("handleTileCreator(" + task + ", "
                                        + tileSource + "), RETURN_ERROR_DOWNLOAD_LIMIT");
                                result = 4;
                            } else {
                                result = 0;
                            }
                        }
                    } else {
                        ImageResult image = taskResult;
                        Bitmap bitmap = image != null && image.content != null ? image.content.image : null;
                        // Empty or missing tiles from the server count as processed, not as
                        // errors, so a sparse area does not stop the download.
                        if (bitmap == TileBitmaps.EMPTY) {
                            reportTileProgress(prefix, getString(R.string.images), false);
                            result = 0;
                        } else if (bitmap == TileBitmaps.NOT_EXISTS) {
                            reportTileProgress(prefix, getString(R.string.images), false);
                            result = 0;
                        } else if (bitmap == TileBitmaps.TIMEOUT) {
                            com.dradenia.kmp.logger.LogFunctionsKt.logD("handleTileCreator(" + task + ", "
                                    + tileSource + "), timeout reached, retry: " + req.tileContent.downloadTile, com.dradenia.kmp.logger.LogCategory.CORE, null);
                            if (!req.tileContent.downloadTile) {
                                result = 3;
                            } else {
                                retryTile(req);
                                result = 0;
                            }
                        } else if (req.tileContent.downloadTile) {
                            retryTile(req);
                            result = 0;
                        } else {
                            // Reached only when downloadTile is already false, i.e. the retry
                            // failed too, so this gives code 2.
                            com.dradenia.kmp.logger.LogFunctionsKt.logD("handleTileCreator(" + task + ", "
                                    + tileSource + "), unknown problem, RETURN_ERROR_DOWNLOAD", com.dradenia.kmp.logger.LogCategory.CORE, null);
                            if (!req.tileContent.downloadTile) {
                                result = 2;
                            } else {
                                retryTile(req);
                                result = 0;
                            }
                        }
                    }
                } else {
                    result = 0;
                }

                if (result == 0) {
                    i--;
                    continue;
                }

                // download of tile failed
                com.dradenia.android.library.logger.Logger.logWarning(
                        "waitForFreeDownloadSlot(), unsuccessful download of tile: " + req + ", returnType:" + result);
                // Server-side codes 2 and 3 get the remote server message, code 4 the limit
                // message, and code 1 the image download message; each error message names the
                // code and the tile as x|y|zoom.
                if (result == 2 || result == 3) {
                    String message = getString(R.string.problem_on_remote_server) + "\n\nError: " + result
                            + ", tile: " + tileX + "|" + tileY + "|" + tileZoom;
                    showLogMessage(message, false);
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = message;
                    toast.show(0L);
                } else if (result == 4) {
                    showDownloadLimitReached();
                } else {
                    String message = getString(R.string.problem_with_downloading_images) + "\n\nError: " + result
                            + ", tile: " + tileX + "|" + tileY + "|" + tileZoom;
                    showLogMessage(message, false);
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = message;
                    toast.show(0L);
                }
                // Any failing tile ends the whole run: it finishes as not stopped and
                // unsuccessful, and the service stops.
                finishDownload(false, false, config);
                stopSelf();
                return false;
            }

            // A 50 ms pause between scans keeps the wait from spinning; an interrupt is only
            // printed and the loop goes on.
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Leaving the loop because the thread changed counts as a stop, so finishDownload gets
        // stopped=true and the stop reason message is shown.
        if (Thread.currentThread() != downloadThread) {
            com.dradenia.android.library.logger.Logger.logWarning("waitForFreeDownloadSlot(), threads do not match");
            finishDownload(true, false, config);
            stopSelf();
            return false;
        }
        return true;
    }

    /**
     * Open {@link TileDatabase2} database to be ready to create online maps in
     * next steps.
     * @param config configuration for current processing
     */
    public final void openMapFile(MapDownloadConfig config) {
        // Counting mode writes into a temporary "fake.sqlitedb" in the cache folder, which
        // releaseResources deletes; in download mode the name gets ".sqlitedb" if missing, e.g.
        // "Alps" becomes "Alps.sqlitedb" in the maps directory.
        File file;
        if (hasProgressTask()) {
            // only counting tiles, use temporary map file
            file = new File(tempFolder, "fake.sqlitedb");
        } else {
            String name = config.mapName;
            if (!name.endsWith(".sqlitedb")) {
                name = name.concat(".sqlitedb");
            }

            String personalDir = DirectoryUtils.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2");
            // The prefix test uses the original map name, and getMapFile then resolves the name
            // with the extension added.
            if (config.mapName.startsWith(personalDir)) {
                file = getMapFile(name);
            } else {
                file = new File(Prefs.getDirectoryX().getMapsDir().getPath2(), name);
            }
        }

        // create info object
        this.mapFile = mapManager.createInfo(file.getAbsolutePath());

        createMap2(config);
    }

    /**
     * Unlike openMapFile, the map name is used as given, with no extension added, and a missing
     * file shows a warning dialog and stops the service without calling finishDownload.
     */
    public final void loadExistingMap(MapDownloadConfig config) {
        File existing = getMapFile(config.mapName);
        if (!existing.exists()) {
            DialogBuilder b = new DialogBuilder(AppContextHolder.getCurrentScreen(), DialogType.WARNING);
            String message = ResourceUtils.getStringFormat(new Object[]{config.mapName}, R.string.problem_with_file_X);
            b.message = message;
            DialogBuilder.postPositiveAction(b);
            stopSelf();
            return;
        }

        // map already exists, just open it
        this.mapFile = mapManager.createInfo(existing.getAbsolutePath());
        createMap2(config);
    }

    /**
     * Increment count of processed tiles and report progress.
     *
     * @param prefix     prefix text used before message
     * @param text       string text, part of the message
     * @param forceTrunc report only every 50th tile or the last one
     */
    public final void reportTileProgress(
            final String prefix,
            final String text,
            final boolean forceTrunc) {
        // increase tiles count
        tileCounter.usageCount += 1;

        // check that not more tiles to download
        long maxTiles = tileCounter.tileCount;
        // An overrun past the expected count is only logged; counting continues.
        if (tileCounter.usageCount != maxTiles) {
            if (tileCounter.usageCount > maxTiles) {
                com.dradenia.android.library.logger.Logger.logWarning(
                        "incrementTilesDownloaded(), attempt to download more then expected");
            }
        }

        // check if we have to show new message
        if (forceTrunc && tileCounter.usageCount % 50 != 0
                && tileCounter.usageCount != maxTiles) {
            return;
        }

        // notify progress to dialog
        updateProgress(true);

        // also update text
        StringBuilder sb = new StringBuilder();
        // The notification is refreshed on counts 1, 101, 201 and so on, far less often than the
        // dialog.
        boolean updateNotification =
                (tileCounter.usageCount - 1L) % 100L == 0L;

        // prepare text
        if (simpleDialog) {
            // Simple mode shows the prefix and the percent; detailed mode shows the count, then
            // the total through HashUtils.appendLong, then the text.
            sb.append(prefix).append(": ").append(lastProgressPercent).append(" %");
        } else {
            sb.append(prefix).append(": ");
            sb.append((long) tileCounter.usageCount);
            HashUtils.appendLong(sb, " / ", maxTiles, " ");
            sb.append(text);
        }

        // and finally post this text
        showLogMessage(sb.toString(), updateNotification);
    }

    /**
     * Retry download of tile.
     *
     * @param req  tile request for image
     */
    public final void retryTile(TileRequest req) {
        // Clearing the flag marks the request as already retried, so waitForFreeDownloadSlot2
        // turns a second failure into an error instead of retrying again.
        req.tileContent.downloadTile = false;
        ImageDownloadTask tc = new ImageDownloadTask(req,
                5 * 60 * 1000, true, false, null);
        // A 5000 ms timeout replaces the default for the retry, and the task is appended so the
        // current backward scan does not reach it.
        tc.timeout = 5000L;
        tc.start();
        downloadTasks.add(tc);
    }

    /**
     * Show error message that limit of possible map images was reached.
     */
    public final void showDownloadLimitReached() {
        // The message depends on the provider: a purchasable tile item, subscription item ids, or
        // otherwise the time left until the daily limit resets.
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtils.getStringRes(R.string.map_download_limit_reached_01));
        sb.append("\n\n");
        if (mapManager.getWebProvider().hasPurchaseTileItem()) {
            sb.append(ResourceUtils.getStringRes(R.string.map_download_limit_reached_03));
        } else if (mapManager.getWebProvider().hasSubsStoreItemIds()) {
            sb.append(ResourceUtils.getStringRes(R.string.map_download_limit_reached_04));
        } else {
            long now = System.currentTimeMillis();
            // time remaining till start of the next day
            int nextDay = (int) ((now - ((Number) DbConfig.timeBase.getValue()).longValue()) / 1000L / 3600L) / 24 + 1;
            long remaining = (int) (nextDay * 86400
                    - (now - ((Number) DbConfig.timeBase.getValue()).longValue()) / 1000L) * 1000L;
            sb.append(ResourceUtils.getStringFormat(
                    new Object[]{FormatUtils.formatDuration(remaining, CoordinateFormat.DYNAMIC)},
                    R.string.map_download_limit_reached_02));
        }
        showLogMessage(sb + "\n", false);
        ToastBuilder t = new ToastBuilder(
                MessageType.TOP_BG_COLOR,
                ToastDuration.MEDIUM);
        t.text = sb;
        t.setMessageIcon(R.drawable.ic_warning);
        t.show(0L);
    }


    // HANDLERS

    /**
     * Finish download of the map.
     *
     * @param stopped  <code>true</code> if download was stopped
     * @param success  <code>true</code> if download was successful
     * @param config   configuration for current processing
     */
    public final void finishDownload(boolean stopped, boolean success, MapDownloadConfig config) {
        // close map info
        if (mapFile != null) {
            // Storage is closed only when a map file was opened; both stores are cleared to null
            // so the next config's map file opens fresh stores.
            IoUtils.closeQuietly(mapFile);
            mapFile = null;

            // properly close tile storages
            TileStorage factory = mapManager.getRequestFactory();
            if (factory.store != null) {
                IoUtils.closeQuietly(factory.store);
            }
            factory.store = null;
            if (factory.altStore != null) {
                IoUtils.closeQuietly(factory.altStore);
            }
            factory.altStore = null;
        }

        // Counting mode only deletes the config file after its last successful config; no
        // counters, messages or store items are handled.
        if (hasProgressTask()) {
            if (success && pendingConfigs.size() == 0) {
                FileUtils.deleteQuietly3(MapDownloadService.configFile, true);
            }
            return;
        }

        try {
            // Counters are settled three ways: a cache-wiping download subtracts its tiles from
            // the limit, a provider with a purchase item records a purchase of the downloaded
            // tiles, and any other provider records the count with the network time.
            boolean deleteCache = config.wipeCacheAfterDownload;
            boolean isLimitReached = mapManager.getWebProvider().hasPurchaseTileItem();

            // reset downloaded values
            if (deleteCache) {
                downloadLimit -= downloadedCount;
                downloadedCount = 0;
            } else if (isLimitReached) {
                // The local copy keeps the purchased amount for the store item before the field is
                // reset to 0.
                int downloadedCount = this.downloadedCount;
                if (downloadedCount > 0) {
                    StoreItemUtils.handleItemStateChange(new ItemStateChangedContainer(
                            StoreItemAction.PURCHASE,
                            storeItemDetail,
                            downloadedCount,
                            config.getDescription()));
                }
                downloadLimit -= downloadedCount;
                this.downloadedCount = 0;
            } else {
                mapManager.markDownloaded(downloadedCount, LocusUtils.getNetworkTime());
            }

            // delete temp data
            if (success) {
                try {
                    String message = statusText = getString(R.string.working);
                    if (progressDialog != null) {
                        progressDialog.setTitle2(message);
                    }
                    FileUtils.deleteDirectoryByRename(tempFolder);
                } catch (Exception e) {
                    com.dradenia.android.library.logger.Logger.logError(e, "deleteAllData()");
                }
            }

            // final message
            if (success) {
                if (!simpleDialog) {
                    String message = ResourceUtils.getStringRes(R.string.process_successful);
                    showLogMessage(ColorUtils.makeHtmlColored(ThemeColors.getSuccessColor(), message), false);
                }
            } else {
                if (simpleDialog) {
                    showLogMessage("", false);
                }

                if (stopped) {
                    if (stopReason == 2) {
                        String message = ResourceUtils.getStringRes(R.string.process_stopped_by_cancel);
                        showLogMessage(ColorUtils.makeHtmlColored(ThemeColors.getFailureColor(), message), false);
                    } else if (stopReason == 1) {
                        String message = ResourceUtils.getStringRes(R.string.process_aborted);
                        showLogMessage(ColorUtils.makeHtmlColored(ThemeColors.getFailureColor(), message), false);
                    }
                } else {
                    String message = ResourceUtils.getStringRes(R.string.process_unsuccessful);
                    showLogMessage(ColorUtils.makeHtmlColored(ThemeColors.getFailureColor(), message), false);
                }

                // Only a failed or stopped run resets the map state.
                MapUtils.resetMapState();
            }

            if (progressDialog != null) {
                try {
                    // The finished notice is posted to the dialog's handler for every outcome.
                    progressDialog.mHandler.post(new BackgroundTask(progressDialog, this, success, 3));
                } catch (Exception e) {
                    com.dradenia.android.library.logger.Logger.logError(e, "setFinished(" + success + ")");
                }
            }

            // Final steps run only after the last config succeeds, and stopSelf comes first.
            if (success && pendingConfigs.size() == 0) {
                // stop service as all configs have been downloaded
                stopSelf();
                FileUtils.deleteQuietly3(MapDownloadService.configFile, true);

                // final actions
                if (deleteCache) {
                    StoreDataItem item = storeItemDetail;
                    if (item != null) {
                        // Only store items with a nonzero coin price are marked as consumed; the
                        // downloaded map file is then registered for the item and its active
                        // version.
                        if (item.getItemPrice().loCoins != 0.0) {
                            StoreItemUtils.handleItemStateChange(new ItemStateChangedContainer(
                                    StoreItemAction.CONSUME,
                                    storeItemDetail,
                                    1,
                                    ""));
                        }
                        ArrayList<String> usedFiles = new ArrayList<>();
                        usedFiles.add(config.mapName);
                        StoreItemsDownloads.getDownloadsInstance().afterItemDownloaded2(
                                storeItemDetail.getItemId(),
                                storeItemDetail.getActiveVersionId(),
                                usedFiles);
                    }
                }

                // The host screen goes home and the dialog closes, but only when the dialog still
                // has a host activity.
                if (progressDialog != null && progressDialog.getHostActivity() != null) {
                    HomeLauncher.callToHome(progressDialog.getHostActivity());
                    progressDialog.closeDialog(false, false);
                }

                // add final message into log
                if (config.mapId == 0) {
                    LocusUtils.getMapState().selectMap(config.selectedMap, false);

                    DialogBuilder builder = new DialogBuilder(
                            AppContextHolder.getCurrentActivity(), DialogType.INFO);
                    builder.setMessage(R.string.process_successful);
                    DialogBuilder.postPositiveAction(builder);
                } else {
                    MapManager.runInitializeWithDialog(
                            AppContextHolder.getCurrentActivity(),
                            false,
                            // from its callers: once the maps are initialized again, the finish is
                            // confirmed as in the branch above (the "process successful" notice).
                            new kotlin.jvm.functions.Function1<Object, kotlin.Unit>() {
                                @Override
                                public kotlin.Unit invoke(Object result) {
                                    DialogBuilder builder = new DialogBuilder(
                                            AppContextHolder.getCurrentActivity(), DialogType.INFO);
                                    builder.setMessage(R.string.process_successful);
                                    DialogBuilder.postPositiveAction(builder);
                                    return kotlin.Unit.INSTANCE;
                                }
                            },
                            null);
                }
            }

            if (success && !simpleDialog) {
                showLogMessage("", false);
            }
        } catch (Exception e) {
            // Any exception in the finishing steps is logged with the flags and the pending count,
            // so finishDownload never throws to the worker.
            com.dradenia.android.library.logger.Logger.logError(e,
                    "setMocFinishedBasic(" + stopped + ", " + success + ", " + pendingConfigs.size() + ")");
        }
    }

    /**
     * Update text of dialog.
     *
     * @param currentText        text to post
     * @param updateNotification also show text in notification
     */
    public final void showLogMessage(String currentText, boolean updateNotification) {
        // replace new line character
        String text = currentText.replace("\n", "<br />");

        // The dialog replays messageLog under its lock when it registers.
        synchronized (messageLog) {
            // check if we need to truncate last message
            boolean isRemovedLast = false;
            // Two progress lines in a row with the same prefix collapse into one, so the log holds
            // only the latest count.
            if (messageLog.size() > 0) {
                String lastLine = messageLog.get(messageLog.size() - 1).toString();
                if (text.startsWith(downloadedText) && lastLine.startsWith(downloadedText)) {
                    isRemovedLast = true;
                    messageLog.remove(messageLog.size() - 1);
                } else if (text.startsWith(compressedText) && lastLine.startsWith(compressedText)) {
                    isRemovedLast = true;
                    messageLog.remove(messageLog.size() - 1);
                }
            }
            messageLog.add(text);

            // check if we have dialog
            if (progressDialog != null) {
                // The dialog gets the flag so it can replace its own last line instead of adding a
                // new one.
                progressDialog.setLayoutInfo2(text, isRemovedLast);
            }
        }

        // Only refreshes of the notification store lastMessage, which applyNotificationSettings
        // shows as the notification text.
        if (updateNotification) {
            lastMessage = text;
            refreshNotification();
        }
    }

    /**
     * Change progress of this dialog.
     *
     * @param percentChanged progress as changed
     */
    public final void updateProgress(boolean percentChanged) {
        // get final progress value
        int progress = 0;
        // Simple mode divides the sum of all counters by totalTileCount, detailed mode the current
        // counter by its tileCount, e.g. 250 of 1000 tiles gives 25; with percentChanged false the
        // value is 0.
        if (percentChanged) {
            double downloaded;
            long total;
            if (simpleDialog) {
                long totalDownloaded = 0;
                for (int i = 0; i < tileCounters.size(); i++) {
                    totalDownloaded += tileCounters.get(i).usageCount;
                }
                downloaded = totalDownloaded * 100.0;
                total = totalTileCount;
            } else {
                downloaded = (long) tileCounter.usageCount * 100.0;
                total = tileCounter.tileCount;
            }
            progress = (int) (downloaded / total);
        }

        // and finally use this value
        // Posts to the dialog only when the whole percent changes.
        if (progress != lastProgressPercent) {
            lastProgressPercent = progress;
            if (progressDialog != null) {
                progressDialog.mHandler.post(new ProgressRunnable(progressDialog, this, progress, 5));
            }
        }
    }

    @Override
    public final int getServiceId() {
        // Also used as the notification id in createNotification.
        return 100;
    }

    @Override
    public final boolean requiresForeground() {
        return true;
    }

    @Override
    public final boolean isServiceEnabled() {
        return true;
    }

    @Override
    public final int handleStartIntent(Intent intent) {
        // A start request while a thread exists is ignored, so a second start cannot replace the
        // running worker.
        if (isDownloadRunning()) {
            return Service.START_NOT_STICKY;
        }

        // reset message list
        messageLog.clear();
        statusText = "";

        // allowContinueLater defaults to true when the extra is missing.
        this.continueLaterAllowed = intent.getBooleanExtra("allowContinueLater", true);
        this.simpleDialog = intent.getBooleanExtra("simpleDownloadDialog", false);
        // simple dialog is always used
        this.simpleDialog = true;

        // create download thread
        (downloadThread = new Thread(new MapDownloadWork(this, intent))).start();

        return Service.START_NOT_STICKY;
    }

    /**
     * Clears the thread first, so a running worker stops at its next check, then in counting mode
     * passes the results to the view model unless it was cancelled.
     */
    @Override
    public final void releaseResources() {
        // make sure that download is finished
        downloadThread = null;

        // release all resources
        if (MapDownloadService.hasProgressTask()) {
            DownloadCallback dt = MapDownloadService.downloadTask;
            MapDownloadViewModel viewModel = (MapDownloadViewModel) dt.viewModel;
            viewModel.downloadCallback = null;
            if (!viewModel.cancelled) {
                // everything correct, pass computed values
                viewModel.downloadId = dt.downloadId;
                viewModel.orderId = dt.orderId;
                viewModel.cost = dt.cost;
                // With autoStart, the counted config path starts the real download at once.
                if (viewModel.autoStart) {
                    String cfgPath = (String) dt.configPath;
                    viewModel.startDownload(cfgPath);
                }
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 5) {
                    ILogger logger = Logger.logger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .warn(Logger.createTag(category, null), "onFinished(true), task canceled or failed", null);
                }
            }

            // release flag that we are processing
            MutableStateFlow stateFlow = viewModel.uiState;
            Object current;
            ScreenState state;
            // Compare-and-set loop: it rereads the state and retries until no other writer changed
            // it in between, then stores a copy with the first flag false and the version raised
            // by one.
            do {
                current = stateFlow.getValue();
                state = (ScreenState) current;
            } while (!stateFlow.compareAndSet(current, state.copy(
                    false, state.getError(), state.getVersion() + 1L)));
        }

        // delete image database
        File tempDbFile = new File(tempFolder, "fake.sqlitedb");
        // The temporary counting database is deleted for both modes.
        FileUtils.deleteQuietly3(tempDbFile, true);
    }

    @Override
    public final NotificationCompat.Builder createNotification() {
        String title = ResourceUtils.getStringRes(R.string.initializing);
        String text = ResourceUtils.getStringRes(R.string.parking);

        // Uses id 100, matching getServiceId, on the services channel.
        return NotificationHelper.createNotification(NotificationHelper.INSTANCE,
                this,
                100,
                "channel_services",
                title,
                text,
                "",
                R.drawable.ic_map_download,
                384
        );
    }

    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder tb) {
        // The title tells counting and map creation apart, and the text is the last message passed
        // with a notification update.
        String title = hasProgressTask()
                ? ResourceUtils.getStringRes(R.string.calculating)
                : ResourceUtils.getStringRes(R.string.map_creating);
        tb.setContentTitle(title);
        tb.setContentText(lastMessage);
    }

}
