/*
 * Writes a point into the points database for a target folder. It chooses between an in-place
 * update, a delete-and-reinsert into another folder, a fresh insert, or handing the decision to a
 * PointCallbackHandler when the duplicate check returns a non-negative value. updateInDatabase
 * sets isGeocache and moveResult, which saveNewPoint depends on, so it must run first.
 * updateAndNotify wraps it, reports the result to the optional listener and posts a
 * WaypointChangedEvent. For geocaches held in the visible-item cache, it also keeps that cache
 * entry and any running guidance tied to the point's id.
 */
package app.geo.intent;

import android.text.TextUtils;

import app.config.ConfigFactory;
import app.context.AppContextHolder;
import app.db2.BaseItemsDatabase;
import app.db2.WaypointTable;
import app.dialog.BaseDrawerActivity;
import app.dialog2.ElevationDownloadTask;
import app.events3.WaypointChangedEvent;
import app.geocache.WaypointUtils;
import app.geocaching2.GeocachingUtils;
import labels.PointLabelFinder;
import app.guide.GuidanceManager;
import kotlin.jvm.internal.Intrinsics;
import app.location.guidance.GuidanceSnapshot;
import app.location.guidance.PointGuidance;
import app.map.util.LocusUtils;
import app.mapitems.MapItemCache;
import app.overlay.MapItem;
import app.collections.LongList;
import app.progress.ProgressDialogFragment;
import app.runtime.AppBase;
import kotlin.text.StringsKt;
import app.ui.common.CommonUtils;
import app.util3.AppUtilsKt;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import locus.api.objects.geoData.Point;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

/**
 * Class which handles updating of waypoints in the database, including geocache points.
 *
 */
public final class WaypointUpdater {

    //**********************************************
    //**************** DEFINITION ******************
    //**********************************************

    public static boolean updatePoint(BaseDrawerActivity host, Point point) {
        // Targets the folder the point is already stored in, so a geocache takes the same-folder
        // branch of updateInDatabase; uses default choice 1, no listener and a null name.
        WaypointUpdater wu = new WaypointUpdater(host,
                config.ConfigFactory.getPointsDatabase().getItemFolderId(point.getId()),
                1, null);
        return wu.updateAndNotify(null, point);
    }

    public final BaseDrawerActivity activity;
    public final PointCallbackHandler test;
    public final long folderId;
    /**
     * True when the app resolves folderId to a folder; decides whether a non-geocache point goes
     * through the duplicate check.
     */
    public final boolean hasFolder;
    public final PointUpdateListener listener;

    /**
     * Set by updateInDatabase and read by saveNewPoint; false until the first updateInDatabase
     * call.
     */
    public boolean isGeocache;
    /**
     * Reset to -1 on each updateInDatabase call, then holds the duplicate check's value; a
     * non-negative value routes the point through test.execute.
     */
    public long moveResult;

    /**
     * Base constructor.
     *
     * @param activity    host activity handler
     * @param folderId    where point should be placed
     * @param defaultChoice default decision in case of asking for choice
     * @param listener    handler which receives callback about point updating
     */
    public WaypointUpdater(BaseDrawerActivity activity, long folderId,
                            int defaultChoice, PointUpdateListener listener) {
        this.activity = activity;
        this.folderId = folderId;
        this.hasFolder = ((AppBase) AppContextHolder.getApp())
                .getFolder(folderId) != null;
        this.listener = listener;

        boolean ignoreMergeFolder = false;
        Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(folderId);
        String folderName = folder != null ? folder.getName() : "";
        
        // With no folder the name is empty and the ignore list is not read. Example: preference
        // text "Imports|Temp" and folder "temp" match case-insensitively, so ignoreMergeFolder
        // becomes true.
        if (!folderName.isEmpty()) {
            List<String> ignoredNames = StringsKt.split(((PrefString) PrefsExpert.INSTANCE.getGeneralPref21().getValue()).get(), new String[]{"|"}, false, 0);
            for (String ignoredName : ignoredNames) {
                if (CommonUtils.isSameIgnoreCase(ignoredName, folderName)) {
                    ignoreMergeFolder = true;
                    break;
                }
            }
        }

        this.test = new PointCallbackHandler(this, ignoreMergeFolder, defaultChoice);
    }

    /**
     * Save new point to database.
     *
     * @param name     name given by user
     * @param point    point to update
     * @return boolean <code>true</code> if the point has been successfully updated
     */
    public final boolean saveNewPoint(String name, Point point) {
        WaypointTable pDb = config.ConfigFactory.getPointsDatabase();

        // Relies on isGeocache from an earlier updateInDatabase call; a fresh updater reads false
        // here.
        if (isGeocache) {
            // geocaching point
            return pDb.insertPoint(folderId, point, name) >= 0L;
        } else {
            // search cached map items for the point
            long pointId = point.getId();
            Collection items = MapItemCache.items.values();
            for (MapItem item : (Collection<MapItem>) items) {
                if (Intrinsics.areEqual(item, Long.valueOf(pointId))) {
                    break;
                }
            }

            // point modification
            point.o(0);
            point.o(14);
            long id = pDb.insertPoint(folderId, point, name);
            // The returned id is stored on the point even when negative, before the failure check.
            point.setId(id);

            // test success
            if (id < 0L) {
                return false;
            }

            // move point to selected group
            WaypointActions.movePointToGroup(pDb, id, folderId, 24);

            GuidanceManager.isGuidePoint(point);
            return true;
        }
    }

    public final boolean updateInDatabase(String name, Point point1) {
        // Cleared first so a value from an earlier call is never taken as this call's duplicate
        // check.
        moveResult = -1;
        WaypointTable pDb = config.ConfigFactory.getPointsDatabase();
        this.isGeocache = geocache.GeocacheUtils.isGeocache(point1);

        BaseDrawerActivity activity = this.activity;
        PointUpdateTest test = this.test;
        long folderId = this.folderId;

        if (isGeocache) {
            // geocaching point
            LocusUtils.setGeoDataByte(point1, (byte) 48);
            point1.o(14);

            long id = point1.getId();
            boolean inCache = WaypointActions.hasPoint(id);
            // Captured before any delete or insert, because the stored id can change; this
            // snapshot is later matched against the point's final id.
            GuidanceSnapshot geocachesToNavigate = AppUtilsKt.getGuidanceForId(id);

            long itemFolderId = pDb.getItemFolderId(id);
            String style;

            // The point is leaving its current folder. If its style name equals that folder's
            // icon, the name passed on to execute or insertPoint becomes null.
            if (folderId != itemFolderId) {
                Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(itemFolderId);
                style = folder != null ? folder.getIcon() : null;
                GeoDataStyle pointStyle = point1.f;
                if (pointStyle != null && pointStyle.b.equals(style)) {
                    name = null;
                }

                moveResult = Prefs.checkForDuplicates.checkDuplicates(pDb,
                        point1, this.folderId, true).deadlineNanos;
                if (moveResult >= 0L) {
                    // A false answer from the test stops here and skips the cache and guidance
                    // steps below.
                    if (!test.execute(activity, point1, name)) {
                        return false;
                    }
                } else {
                    // A key that no stored point has (database ids are never negative) holds the
                    // cached entry during the delete and insert. The entry is then re-keyed with
                    // whatever id the point holds after the insert.
                    Long tempId = Long.MIN_VALUE;
                    if (inCache) {
                        // keep the cached entry under a temporary key while the point is re-inserted
                        HashMap entries = WaypointUtils.instance.getVisibleItems();
                        LongList entry = (LongList) entries.get(id);
                        if (entry != null) {
                            entries.remove(Long.valueOf(id));
                            entries.put(tempId, entry);
                        }
                    }

                    // Delete then insert moves the point: the old row is removed and the point is
                    // written into the target folder.
                    BaseItemsDatabase.deleteItemDefault(pDb, point1.getId(), true, 4);
                    pDb.insertPoint(folderId, point1, name);
                    if (inCache) {
                        // move the cached entry to the new point id
                        long newId = point1.getId();
                        HashMap entries = WaypointUtils.instance.getVisibleItems();
                        LongList entry = (LongList) entries.get(tempId);
                        if (entry != null) {
                            entries.remove(tempId);
                            entries.put(newId, entry);
                        }
                    }
                }
            } else {
                // Same folder: cached waypoints for the id are unloaded, then the row is updated
                // in place.
                WaypointUtils.unloadCacheWaypoints(point1.getId(), false);
                WaypointTable.updatePoint$default(pDb, point1, name, false, 8);
            }

            // Reached after every geocache path that did not return false, including a true answer
            // from test.execute.
            if (inCache) {
                // we need to move new point into correct folder
                WaypointActions.movePointToGroup(pDb, point1.getId(), this.folderId, 24);

                // Guidance resumes only if the snapshot was for the point's current id; the
                // notified values carry over to the new guidance object.
                if (geocachesToNavigate != null && point1.getId() == geocachesToNavigate.pointId) {
                    // if point wanted to navigate, directly continue with navigation
                    PointGuidance guide = new PointGuidance(point1);
                    guide.notified = geocachesToNavigate.notified;
                    guide.notifiedIndex = geocachesToNavigate.notifiedIndex;

                    AppUtilsKt.navigateToWaypoint(guide, null, true);
                }
            }
        } else {
            // normal point
            if (hasFolder) {
                moveResult = Prefs.checkForDuplicates.checkDuplicates(pDb,
                        point1, this.folderId, true).deadlineNanos;

                if (moveResult >= 0L) {
                    // An empty name leaves the point's existing name unchanged before the test
                    // decides.
                    if (!TextUtils.isEmpty(name)) {
                        LocusUtils.setGeoName(point1, name);
                    }

                    return test.execute(activity, point1, name);
                } else {
                    return saveNewPoint(name, point1);
                }
            }

            // Without a known folder, this path makes no call through pDb. The point only gets a
            // style, taken from the name or, when H0 is set, from PointLabelFinder.
            String style = name;
            if (point1.H0 != null) {
                style = PointLabelFinder.find(point1).encode();
            }

            if (!TextUtils.isEmpty(style)) {
                PointUtils.setStyle2(point1, style, null);
            }

            // Example: a folderId of 0 or below returns true, while a positive id with no matching
            // folder returns false.
            if (this.folderId > 0L) {
                return false;
            }
        }
        return true;
    }

    public final void showUpdateDialog(String name, Point point1) {
        // SET DEFAULT CHOICE FOR DIALOG
        test.defaultChoice = R.string.cancel;

        // SHOW DIALOG
        ProgressDialogFragment df = new ProgressDialogFragment();
        df.setProgressSource(new ElevationDownloadTask(this, point1, name));
        GeocachingUtils.showFragment(this.activity, df,
                "DIALOG_TAG_UPDATE_SINGLE_WAYPOINT");
    }

    public final boolean updateAndNotify(String name, Point point) {
        // May block when the point goes through test.execute and no choice is fixed yet.
        boolean updated = updateInDatabase(name, point);

        // The listener hears about failures too, and the event below is posted whatever the
        // result.
        if (listener != null) {
            listener.onPointUpdated(point, updated);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new WaypointChangedEvent());

        return updated;
    }
}
