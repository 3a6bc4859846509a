/*
 * Writes imported points and tracks into one folder of the point and track databases. onImportEnd
 * must run first: it opens both databases, starts a fresh idList and, for a persistent recorder,
 * empties the folder. For each file, onFileStart opens a point transaction and onFileEnd commits
 * and closes it. addPointCache runs each point through a duplicate check and then passes it either
 * straight to storePoint or to FolderPointListener; writePoint inserts points and records their
 * ids. onImportStart then reloads every touched folder, repaints the map when recording, and
 * releases both databases.
 */
package app.recording2;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import app.map.action.MapContent;
import app.recording.BaseTrackRecorder;
import app.db2.BaseItemsDatabase;
import app.db2.DbTracksProvider;
import app.db2.LoadMode;
import app.db2.WaypointTable;
import app.dialog.BaseDrawerActivity;
import app.context.AppContextHolder;
import app.geo.intent.WaypointActions;
import app.locus.util2.LocusUtils;
import app.mapimport.ViewMode;
import app.settings.ui2.Deadline;
import kotlin.text.StringsKt;
import app.track4.TrackUtils;
import app.ui.common.CommonUtils;
import app.ui4.ViewLifecycleEvent;
import app.util7.AppUtils;
import ui.FolderUtils;

import app.collections.LongList;

import app.maputil.MapUtils;

import config.ConfigFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 *  Record provided files in selected folder.
 *
 */
public final class FolderTrackRecorder extends BaseTrackRecorder {

    /**
     * Its id is the target for inserts and duplicate checks, and the folder that is cleared.
     */
    public final Folder folder;

    /**
     * When true, onImportEnd deletes the folder's existing points and tracks before anything is
     * written.
     */
    public final boolean persistent;
    /**
     * Passed to FolderPointListener as its interactive flag.
     */
    public final boolean filtered;

    /**
     * Set by each duplicate check to the id of the matching existing point, or to a negative value
     * when there is none; FolderPointListener passes it on to storePoint.
     */
    public long lastId;

    /**
     * Created on the first duplicate and reused afterwards, so it keeps the Deadline from that
     * first check.
     */
    public FolderPointListener selectionListener;

    /**
     * Ids inserted by writePoint during the current import; onImportStart uses them to reload the
     * folders that changed.
     */
    public LongList idList;

    /**
     * Null outside the window that runs from onImportEnd to onImportStart.
     */
    public WaypointTable pointDatabase;
    public DbTracksProvider trackDatabase;

    /**
     * Create new recorder for given folder.
     * @param folder folder where the files should be recorded
     */
    public FolderTrackRecorder(Folder folder, boolean persistent) {
        super();

        this.folder = folder;
        this.persistent = persistent;

        // test if filtered
        final String name = folder.getName();
        // An empty folder name is never filtered.
        if (name.length() != 0) {
            // The preference is split on "|": "Trips|Work" gives ["Trips", "Work"], and a folder
            // named "work" then matches because case is ignored.
            List<String> filtered = StringsKt.split(PrefsExpert.folderFilterPref.getValue()
                    .get(), new String[]{"|"}, false, 0);
            if (!filtered.isEmpty()) {
                boolean foundSameName = false;
                for (String s : filtered) {
                    if (CommonUtils.isSameIgnoreCase(s, name)) {
                        foundSameName = true;
                        break;
                    }
                }
                this.filtered = foundSameName;
            } else {
                this.filtered = false;
            }
        } else {
            this.filtered = false;
        }
    }

    @Override
    public final void addPointCache(Point point) {
        final Deadline deadline = Prefs.checkForDuplicates.checkDuplicates(pointDatabase, point, folder.getId(), false);
        lastId = deadline.deadlineNanos;
        if (lastId >= 0) {
            if (selectionListener == null) {
                selectionListener = new FolderPointListener(this, deadline, filtered);
            }
            BaseDrawerActivity activity = AppContextHolder.INSTANCE.getLastActivity();
            // Falls back to the current activity when the last one is gone or closing; if there is
            // none, the point is not stored at all.
            if (activity == null || activity.isFinishing() || activity.getLifecycleEvent() == ViewLifecycleEvent.ON_DESTROY) {
                activity = AppContextHolder.getCurrentActivity();
                if (activity == null) {
                    return;
                }
            }
            selectionListener.execute(activity, point, null);
        } else {
            // With no duplicate, the point is stored as new, with no previous id.
            storePoint(point, -1, false);
        }
    }

    @Override
    public final boolean acceptFile(File file) {
        return MapUtils.checkFileSizeLimit(file, false);
    }

    @Override
    public final void onFileStart(String fileName) {
        BaseItemsDatabase database = pointDatabase;
        // The point database must already be open, because onImportEnd sets it and this line does
        // not check for null.
        database.startTransaction(true);
    }

    @Override
    public final void onFileEnd(String fileName) {
        if (pointDatabase != null) {
            try {
                // The finally block ends the transaction even when marking it successful throws;
                // the error is logged only when the CORE log level allows it.
                pointDatabase.setTransactionSuccessful();
            } catch (Exception ex) {
                LogCategory category = LogCategory.CORE;
                // log only if the error level is enabled
                if (category.config.minLevel <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(
                            Logger.getTag(category, null), "onFileStop(" + fileName + ")", ex);
                }
            } finally {
                BaseItemsDatabase database = pointDatabase;
                database.endTransaction2(true);
            }
        }
    }

    @Override
    public final void onImportStart() {
        super.onImportStart();

        if (isRecording() && pointDatabase != null) {
            // get all changed points
            Map<Long, LongList> map = new HashMap<Long, LongList>();
            // Groups the changed ids by their current folder so each folder is reloaded once. For
            // example, ids 5 and 6 in folder 2 and id 9 in folder 3 give two loadFolder2 calls.
            int size = idList.size;
            for (int i=0; i<size; i++) {
                long pointId = idList.values[i];
                // The folder is read from the database because writePoint can insert into a
                // duplicate's folder instead of this one.
                long folderId = pointDatabase.getItemFolderId(pointId);
                LongList list = map.get(folderId);
                if (list == null) {
                    list = new LongList((long[]) null);
                    map.put(folderId, list);
                }
                list.add(pointId);
            }

            // send notification to database
            for (Long folderId : map.keySet()) {
                pointDatabase.loadFolder2(folderId.longValue(), LoadMode.RELOAD, map.get(folderId), null);
            }

            // refresh view
            MapContent contentCache = MapContent.currentInstance;
            if (contentCache == null) {
                contentCache = LocusUtils.getMapState();
            }
            contentCache.repaintView();
        }
        // release databases
        pointDatabase = null;
        trackDatabase = null;
    }

    @Override
    public final void onImportEnd() {
        super.onImportEnd();

        // init map for holding point id's that should be updated
        idList = new LongList((long[]) null);

        // init database
        pointDatabase = ConfigFactory.getPointsDatabase();
        trackDatabase = AppUtils.getTracksDatabase();

        // clear current content if needed
        if (persistent) {
            final long id = folder.getId();
            FolderUtils.deleteFolderContent(id, pointDatabase);
            FolderUtils.deleteFolderContent(id, trackDatabase);
        }
    }

    @Override
    public final long writePoint(Point pointToWrite, long lastId, boolean insertedTwo) {
        long folderId = folder.getId();
        if (lastId >= 0) {
            // With this flag the new point goes into the duplicate's own folder instead of this
            // recorder's folder.
            if (insertedTwo) {
                folderId = pointDatabase.getItemFolderId(lastId);
            }
            // The old point is read before it is deleted because the merge below needs its values.
            final Point lastPoint = (Point) pointDatabase.getItem(lastId);
            BaseItemsDatabase.deleteItemDefault(pointDatabase, lastId, true, 4);

            // merge values of the last point into the written one
            WaypointActions.mergePointWithDefaults(pointToWrite, lastPoint, false, false);

            // set now as last update
            pointToWrite.G0.Y = System.currentTimeMillis();
        }
        // This assigns the parameter, which shadows the field, so the field lastId keeps the
        // duplicate's id.
        lastId = pointDatabase.insertPoint(folderId, pointToWrite, null);
        idList.add(lastId);
        return lastId;
    }

    @Override
    public final void writeTrack(Track trackToWrite) {
        final long id;
        // The batch preference selects which insert path is used.
        final boolean batch = (Boolean) PrefsExpert.insertBatchPref.getValue().getCurrentValue();
        if (!batch) {
            id = BaseItemsDatabase.insertItem(trackDatabase, trackToWrite, folder.getId(), null, 28);
        } else {
            id = trackDatabase.insertTrackItem(trackToWrite, folder.getId());
        }
        // Only non-negative ids are loaded onto the map, and only while recording.
        if (isRecording() && id >= 0) {
            TrackUtils.loadTrackToMap(6, id);
        }
    }

    public final boolean isRecording() {
        // Missing settings or a missing view mode count as not recording.
        if (settings != null) {
            ViewMode mode = settings.viewMode;
            if (mode != null) {
                // only the view modes with ordinal 1 and 2 count as recording
                int ordinal = mode.ordinal();
                return ordinal == 1 || ordinal == 2;
            }
        }
        return false;
    }
}
