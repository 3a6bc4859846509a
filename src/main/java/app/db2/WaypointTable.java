/*
 * Stores waypoints as rows of the SQLite table "waypoints" and gives the shared item-database base
 * class its column names. It inserts, updates and deletes rows, and reads them back in two column
 * sets: a light one for map loading and a full one for list items. It also loads folder contents
 * into the app's per-folder map layer state and writes the ids of visible waypoints to a file.
 * Writes keep per-folder item counts in step by invalidating the counter of each folder they
 * touch, and loading marks items in the shared visibility registry.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import app.logformat.LogHelpers;
import org.greenrobot.eventbus.EventBus;
import app.files2.FileUtils;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import app.geocache.WaypointUtils;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;
import kotlin.collections.ArraysKt;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.tasks.ProgressTask;
import app.overlay.PointLayer;
import app.runtime.AppBase;
import pointer.PointerUtils;
import app.dialog.MiscUtilsKt;
import app.track6.GeocachePointItem;
import app.ui6.AnnotatedText;
import app.util3.AppUtilsKt;
import app.io.CloseQuietlyKt;
import app.collections.LongList;
import app.warn.WarnLog;
import app.widgets.ImageColorAdjuster;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import geometry.GeometryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.GeoDataStyles;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

/**
 * Database table of waypoints.
 */
public final class WaypointTable extends BaseItemsDatabase {
    public static WaypointTable instance;

    /**
     * Column set read by getPointLight2 and loadFolder2. loadFolder2 resolves columns through
     * PointColumnIndexes, and getPointLight2 passes the cursor to AppHelpers.readPoint.
     */
    public static final String[] lightColumns = new String[]{
            "_id", "rw_mode", "name", "latitude", "longitude",
            "elevation", "time", "extra_icon", "extra_style",
            "extra_gc_simple",
    };

    /**
     * getItemsSimple2 reads this cursor by fixed position: 0 id, 1 name, 2 name_testing, 3
     * latitude, 4 longitude, 5 icon, 6 style, 7 created time, 8 time, 9 geocache blob, 10 uuid.
     * Reordering or inserting a column here breaks those reads.
     */
    public static final String[] fullColumns = new String[]{
            "_id",
            "name",
            "name_testing",
            "latitude", "longitude", "extra_icon", "extra_style",
            "time_created", "time",
            "extra_gc_simple", "uuid"
    };

    /**
     * Column names handed to the base class through the getter overrides below, so its generic
     * queries address this table.
     */
    public final String tableName;
    public final String idColumn;
    public final String parentIdColumn;
    public final String uuidColumn;
    public final String nameColumn;
    public final String nameTestingColumn;
    public final String timeCreatedColumn;
    public final String timeColumn;
    public final String rwModeColumn;
    public final String extraDataColumn;

    public WaypointTable(DatabaseHolder holder) {
        super(holder, 1, "dbWaypoints");

        tableName = "waypoints";
        idColumn = "_id";
        parentIdColumn = "parent_id";
        uuidColumn = "uuid";
        nameColumn = "name";
        nameTestingColumn = "name_testing";
        timeCreatedColumn = "time_created";
        timeColumn = "time";
        rwModeColumn = "rw_mode";
        extraDataColumn = "extra_data";
    }

    /**
     * Default-argument bridge that reads bits of mask. Bit 2 replaces styleKey with null, bit 4
     * forces resetStyle to true, and updateText comes only from bit 8. For example, mask 6 calls
     * updatePoint(point, null, true, false).
     */
    public static boolean updatePoint$default(WaypointTable table, Point point, String styleKey,
            boolean resetStyle, int mask) {
        return table.updatePoint(point, (mask & 2) != 0 ? null : styleKey,
                (mask & 4) != 0 ? true : resetStyle, (mask & 8) != 0);
    }

    @Override
    public final String getDataColumnName() {
        return extraDataColumn;
    }

    @Override
    public final String getIdColumnName() {
        return idColumn;
    }

    @Override
    public final String getNameColumn() {
        return nameColumn;
    }

    @Override
    public final String getAltNameColumn() {
        return nameTestingColumn;
    }

    @Override
    public final String getFolderIdColumn() {
        return parentIdColumn;
    }

    /**
     * This getter returns the rw_mode column, while getDataColumnName returns extra_data.
     */
    @Override
    public final String getExtraDataColumn() {
        return rwModeColumn;
    }

    @Override
    public final String getStartTimeColumnName() {
        // The creation time lives in time_created and the last change time in time, which every
        // update below refreshes.
        return timeCreatedColumn;
    }

    @Override
    public final String getLastActionColumnName() {
        return timeColumn;
    }

    @Override
    public final String getUuidColumnName() {
        return uuidColumn;
    }

    @Override
    public final String getTableName() {
        return tableName;
    }

    /**
     * After the base counters are saved, the visible-waypoint ids are rewritten, but only when
     * WaypointUtils flagged a change. Errors in that part are logged and swallowed, so the method
     * does not throw from there.
     */
    @Override
    public final void saveCounters() {
        super.saveCounters();
        WaypointUtils waypointUtils = WaypointUtils.instance;
        try {
            // store ids of visible waypoints, grouped by folder
            if (WaypointUtils.visibleItemsChanged) {
                // The flag is cleared before writing. If a write below throws, the file is not
                // written again until something sets the flag again.
                WaypointUtils.visibleItemsChanged = false;
                HashMap visibleWaypoints = waypointUtils.getVisibleItems();
                DataWriterBigEndian writer = new DataWriterBigEndian();
                // A first pass counts folders with at least one visible id, so the count can be
                // written before the records. The layout is an int count, then for each folder a
                // long id, a short size and that many longs. For example, folder 5 holding [10,
                // 11] plus an empty folder 7 gives int 1, long 5, short 2, long 10, long 11.
                int entries = 0;
                for (Object key : visibleWaypoints.keySet()) {
                    LongList state = (LongList) visibleWaypoints.get(((Number) key).longValue());
                    if (state != null && state.size != 0) {
                        entries++;
                    }
                }
                writer.writeInt(entries);
                for (Object key : visibleWaypoints.keySet()) {
                    long folderId = ((Number) key).longValue();
                    LongList state = (LongList) visibleWaypoints.get(folderId);
                    if (state != null && state.size != 0) {
                        writer.writeLong(folderId);
                        writer.writeShort(state.size);
                        int count = state.size;
                        for (int i = 0; i < count; i++) {
                            writer.writeLong(state.values[i]);
                        }
                    }
                }
                byte[] data = writer.toByteArray();
                File file = new File(LocusUtils.getRootDirectory(), "data/database/.visibleItems_gcWaypoints2");
                FileUtils fileUtils = FileUtils.INSTANCE;
                // The old file is deleted first, so the saved file holds only the current state.
                FileUtils.deleteQuietly3(file, true);
                if (data.length != 0) {
                    fileUtils.saveBytes3(data,
                            new File(LocusUtils.getRootDirectory(), "data/database/.visibleItems_gcWaypoints2"), false);
                    return;
                }
            }
        } catch (Exception e) {
            // Level 6 is the error threshold used across this table. The log call is skipped when
            // the category's minimum level is above it.
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "saveVisibleWaypoints()", e);
            }
        }
    }

    @Override
    public final boolean setVisibility(long folderId, Long[] ids) {
        long[] itemIds = getItemIdsByFolder(folderId);
        PointLayer mps = ((AppBase) AppContextHolder.getApp()).getFolderState(folderId, false);

        // create new map state, but only when none of the items exists in the current one
        boolean forceSave = true;
        // forceSave stays true only when the folder has no layer state or none of the given ids is
        // in it. One match keeps the current state.
        for (long cid : ids) {
            // check if item exists
            if ((mps != null ? mps.getPoint(cid) : null) != null) {
                forceSave = false;
                break;
            }
        }
        if (forceSave) {
            // save the old map state
            if (mps != null) {
                LocusUtils.getSettings().addItem(mps);
            }

            // create new map state
            mps = ((AppBase) AppContextHolder.getApp()).getFolderState(folderId, true);
        }

        List<Long> items = ArraysKt.toList(itemIds);
        WaypointActions.deletePoints(WaypointActions.INSTANCE, this, items, folderId, mps, null, 16);

        if (forceSave) {
            // The item cache is cleared only when a new layer state was created, and that new
            // state is then handed to the settings store.
            clearItemCache(folderId);
            if (mps != null) {
                LocusUtils.getSettings().addItem(mps);
            }
        }

        return true;
    }

    @Override
    public final boolean saveItemData(GeoData item, long newParentId, long itemId, long newTime) {
        Point p = (Point) item;
        p.a = itemId;
        p.d = newTime;
        long oldFolderId = getItemFolderId(itemId);

        Folder pNew = ((AppBase) AppContextHolder.getApp()).getFolder(newParentId);
        ContentValues pVal = AppHelpers.pointToContentValues(p, newParentId, null,
                pNew != null ? pNew.getIcon() : null);

        // check if we need update items count
        if (oldFolderId != newParentId) {
            getItemsCounter().invalidateCount(oldFolderId);
            getItemsCounter().invalidateCount(newParentId);
        }

        return BaseItemsDatabase.updateItemDefault(this, itemId, pVal, false, 4);
    }

    /**
     * Looks up an id by the stored name_testing value. The geocache name is used when present and
     * non-empty, otherwise the point name. A negative folderId searches all folders. The method
     * returns -1 both when nothing matches and when the query fails.
     */
    public final long findPointId(long folderId, Point point) {
        Cursor c = null;
        try {
            GeocachingData gcData = point.H0;
            String name = gcData != null ? gcData.b : null;
            if (name == null || name.length() == 0) {
                name = point.b;
            }
            // Apostrophes are removed before matching, so "O'Brien" is searched as "OBrien". The
            // value is then bound as a parameter.
            String pattern = "'";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(name);
            name = m.replaceAll("");
            if (folderId >= 0) {
                c = database.query(tableName, new String[]{idColumn},
                        nameTestingColumn + "=? AND " + parentIdColumn + "=?",
                        new String[]{name, String.valueOf(folderId)}, null, null, null);
            } else {
                c = database.query(tableName, new String[]{idColumn},
                        nameTestingColumn + "=?", new String[]{name},
                        null, null, null);
            }
            // Only the first returned row is used. With duplicate names in scope, the id returned
            // is whichever row SQLite yields first.
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
            return -1;
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.tag(category, null);
                String pointName;
                if (point == null || (pointName = point.b) == null) {
                    pointName = "?";
                }
                logger.logE(tag, "exists(" + pointName + ", " + folderId + ")", e);
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }

        return -1;
    }

    /**
     * Logs at debug level, then delegates with a parent_id selection. Passing the folder id lets
     * getItemsSimple2 reuse one folder style for every row.
     */
    public final ArrayList<GeocachePointItem> getFolderContent2(long folderId) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger instanceLogger = Logger.instance;
            ILogger logger = instanceLogger == null ? LoggerDefault.INSTANCE : instanceLogger;
            String tag = Logger.tag(category, null);
            LogHelpers.debugAppend(new StringBuilder("getFolderContent(").append(folderId).append(", ")
                    .append((Object) null).toString(), ")", logger, tag, null);
        }
        String selection = MiscUtilsKt.concatWithLong(folderId, "parent_id=");
        return getItemsSimple2(folderId, selection);
    }

    /**
     * Builds list items from fullColumns rows. An item keeps its own icon or style when
     * PointUtils.setStyle2 yields one. Otherwise it takes the folder's point icon, which is looked
     * up once per folder and cached in styles.
     */
    public final ArrayList<GeocachePointItem> getItemsSimple2(Long folderId, String selection) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .logD(Logger.tag(category, null), "getItemsSimple(" + folderId + ", " + selection + ")", null);
        }

        ArrayList<GeocachePointItem> points = new ArrayList<>();
        HashMap<Long, GeoDataStyle> styles = new HashMap<>();
        Set<String> unknownIconNames = new LinkedHashSet<>();
        Cursor c = null;
        try {
            long id;
            c = AppUtilsKt.queryDistinct(database, tableName, fullColumns, selection, null, 504);
            // A single scratch Point receives each row's style from setStyle2, and the style is
            // then copied onto the list item.
            Point point = new Point("", new Location());
            while (c.moveToNext()) {
                id = c.getLong(0);
                // Latitude (index 3) and longitude (index 4) in the constructor's order. Name and
                // name_testing must be non-null. A null one throws, and the whole result is then
                // cleared by the catch below.
                GeocachePointItem geocachePointItem = new GeocachePointItem(id, androidx.room.util.UUIDUtil.convertByteToUUID(c.getBlob(10)),
                        Objects.requireNonNull(c.getString(1)), Objects.requireNonNull(c.getString(2)),
                        c.getDouble(3), c.getDouble(4));
                String iconName = c.getString(5);
                byte[] styleData = c.getBlob(6);
                // needResolveIcon is true only when a row has neither an icon name nor a style
                // blob. After one such row yields no style, its null or empty name is in
                // unknownIconNames, so later such rows skip setStyle2 and go straight to the
                // folder style.
                boolean needResolveIcon = StringUtils.isNullOrEmpty(iconName) && styleData == null;
                boolean styleFound = false;
                if (!needResolveIcon || !unknownIconNames.contains(iconName)) {
                    PointUtils.setStyle2(point, iconName, styleData);
                    GeoDataStyle defaultStyle = point.f;
                    if (defaultStyle != null) {
                        geocachePointItem.iconName = defaultStyle.a();
                        geocachePointItem.style = point.f;
                        styleFound = true;
                    } else if (needResolveIcon) {
                        unknownIconNames.add(iconName);
                    }
                }

                // use style of the folder, when item has no own style
                if (!styleFound) {
                    // A null folderId, as passed by getItemsByIds, makes each row look up its own
                    // folder, so mixed-folder results get the right folder styles.
                    long realFolderId = folderId != null ? folderId : getItemFolderId(id);
                    // A cached style may be null when the folder had no icon. The item then gets a
                    // null icon name and a null style.
                    if (styles.containsKey(realFolderId)) {
                        GeoDataStyle style = styles.get(realFolderId);
                        geocachePointItem.iconName = style != null && style.c != null
                                ? style.c.d : null;
                        geocachePointItem.style = style;
                    } else {
                        Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(realFolderId);
                        String iconName2 = folder != null ? folder.getIconForPoints() : null;
                        GeoDataStyle style = GeoDataStyles.fromIconName(iconName2, true);
                        styles.put(realFolderId, style);
                        geocachePointItem.iconName = iconName2;
                        geocachePointItem.style = style;
                    }
                }

                // fallbackTime is the creation time unless that time is zero or negative. For
                // example, created 0 and time 1700 gives fallbackTime 1700 and modifiedTime 1700.
                final long createdTime = c.getLong(7), time = c.getLong(8);

                geocachePointItem.fallbackTime = createdTime;
                geocachePointItem.modifiedTime = time;
                if (createdTime <= 0) {
                    geocachePointItem.fallbackTime = time;
                }
                geocachePointItem.geocacheData = c.getBlob(9);
                points.add(geocachePointItem);
            }
        } catch (Exception e) {
            LogCategory errorCategory = LogCategory.CORE;
            if (errorCategory.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).logE(Logger.tag(errorCategory, null),
                        "getItemsSimple(" + folderId + ", " + selection + ")", e);
            }
            // Any failure, including a null name, empties the list, so callers get no items rather
            // than a partial set.
            points.clear();
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return points;
    }

    public final ArrayList<GeocachePointItem> getItemsByIds(long[] ids) {
        // The IN clause matches rows in any folder, so the folder id is left null and resolved per
        // row for styling.
        String inClause = BaseItemsDatabase.buildInClause(ids);
        return getItemsSimple2(null, idColumn + " " + inClause);
    }

    /**
     * Returns the parsed extra_gc blob. It returns null when the row is missing, the blob is null
     * or empty, or reading fails.
     */
    public final GeocachingData getPointGcData2(long pointId) {
        Cursor c = null;
        try {
            c = database.query(tableName, new String[]{"extra_gc"}, "_id=" + pointId, null, null, null, null);
            if (c.moveToFirst()) {
                byte[] gcData = c.getBlob(0);
                if (gcData != null) {
                    DataReaderBigEndian or = new DataReaderBigEndian(gcData);
                    if (or.available() > 0) {
                        GeocachingData geo = new GeocachingData();
                        geo.read(or);
                        return geo;
                    }
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "getPointGcData(" + pointId + ")", e);
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return null;
    }

    /**
     * Returns the point built from the light columns, or null when the id has no row or the query
     * fails.
     */
    public final Point getPointLight2(long pointId) {
        Cursor c = null;
        try {
            c = database.query(tableName, lightColumns, "_id=" + pointId, null, null, null, null);
            if (c.moveToFirst()) {
                return AppHelpers.readPoint(c);
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "getPointLight(" + pointId + ")", e);
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }

        return null;
    }

    /**
     * Returns the raw extra_icon value, which may itself be null. It also returns null when the
     * row is missing or the query fails.
     */
    public final String getPointUniqueIconName2(long pointId) {
        Cursor c = null;
        try {
            c = database.query(tableName, new String[]{"extra_icon"}, idColumn + "=" + pointId, null, null, null, null);
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "getPointUniqueIconName(" + pointId + ")", e);
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return null;
    }

    @Override
    public final long insertItemRecord(GeoData item, long folderId, UUID uuid) {
        Point pPoint = (Point) item;
        Location location = pPoint.G0;
        if (!GeometryUtils.isValidCoordinate(location.E0, location.Z)) {
            Exception e = new Exception();
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger instanceLogger = Logger.instance;
                ILogger logger = instanceLogger == null ? LoggerDefault.INSTANCE : instanceLogger;
                String tag = Logger.tag(category, null);
                logger.logE(tag, "createItemImpl(" + folderId + ", " + pPoint + ", " + uuid + "), "
                        + "incorrect waypoint location:" + pPoint.G0, e);
            }
            return -1;
        }

        // prepare point table
        Folder pGroup = ((AppBase) AppContextHolder.getApp()).getFolder(folderId);
        ContentValues pVal = AppHelpers.pointToContentValues(pPoint, folderId, null,
                pGroup != null ? pGroup.getIcon() : null);
        AppUtilsKt.putUuid(pVal, "uuid", uuid);
        // insert value into database
        long pointId = database.insert(getTableName(), null, pVal);

        if (pointId < 0) {
            throw new SQLException(MiscUtilsKt.concatWithLong(folderId, "Failed to insert a point into group: "));
        }
        // The new row id is set on the point before syncFieldNotes runs, so that call receives the
        // stored id.
        pPoint.a = pointId;

        WaypointUtils.syncFieldNotes(pPoint);

        getItemsCounter().invalidateCount(folderId);
        return pointId;
    }

    /**
     * Track waypoints live in the invisible folder and are linked by track_id. All columns are
     * read, and any failure returns an empty list.
     */
    public final ArrayList<Point> getTrackWaypointsFull2(long trackId) {
        ArrayList<Point> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.query(tableName, null,
                    parentIdColumn + "=" + Folder.Companion.getFolderInvisibleId()
                            + " AND track_id=" + trackId,
                    null, null, null, null);
            Point point;
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);
                point = AppHelpers.readPoint(c);
                result.add(point);
            }
        } catch (Exception e2) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "getTrackWaypointsFull(" + trackId + ")", e2);
            }
            result.clear();
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return result;
    }

    /**
     * Returns -1 for a null point or invalid coordinates. Otherwise it stamps the network time,
     * drops _id so SQLite assigns one, and gives the row a new random uuid. After the insert it
     * posts a CREATE event that carries the folder, the new id and that uuid.
     */
    public final long insertPoint(long folderId, Point point, String styleKey) {
        if (point == null) {
            Exception e = new Exception();
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : LoggerDefault.INSTANCE).logE(Logger.tag(category, null),
                        PointerUtils.builderWithLongAndString(folderId, "insertPoint(", ", null, ", styleKey)
                                .append("), incorrect point").toString(), e);
            }
            return -1;
        }

        Location location = point.G0;
        if (!GeometryUtils.isValidCoordinate(location.E0, location.Z)) {
            Exception e = new Exception();
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger instanceLogger = Logger.instance;
                ILogger logger = instanceLogger != null ? instanceLogger : LoggerDefault.INSTANCE;
                String tag = Logger.tag(category, null);
                logger.logE(tag, "insertPoint(" + folderId + ", " + point + ", " + styleKey
                        + "), incorrect waypoint location:" + point.G0, e);
            }
            return -1;
        }

        point.d = LocusUtils.getNetworkTime();
        // prepare content values
        Folder pGroup = ((AppBase) AppContextHolder.getApp()).getFolder(folderId);
        ContentValues pVal = AppHelpers.pointToContentValues(point, folderId, styleKey,
                pGroup != null ? pGroup.getIcon() : null);
        pVal.remove("_id");
        UUID uuid = UUID.randomUUID();
        AppUtilsKt.putUuid(pVal, "uuid", uuid);
        // The folder count is invalidated before the insert, so it is already invalidated if the
        // insert throws.
        getItemsCounter().invalidateCount(folderId);

        // insert value into database
        long pointId = database.insert(tableName, null, pVal);
        if (pointId < 0) {
            throw new SQLException(MiscUtilsKt.concatWithLong(folderId, "Failed to insert a waypoint into category:"));
        }
        point.a = pointId;

        WaypointUtils.syncFieldNotes(point);

        // send notification
        EventBus.getDefault().post(new ContentHolder2(ChangeType.CREATE, type, folderId, pointId, uuid));

        return pointId;
    }

    public final long insertTrackWaypoint2(long trackId, Point point) {
        // Waypoints are stored in the invisible folder with no style key and no folder icon, and
        // track_id links them to the track. Track id 0 is accepted. A null point or a negative
        // track id logs a warning and returns -1. No count invalidation, field-note sync or event
        // takes place here.
        if (point != null && trackId >= 0) {
            // prepare content values
            point.d = LocusUtils.getNetworkTime();
            ContentValues pVal = AppHelpers.pointToContentValues(point,
                    Folder.Companion.getFolderInvisibleId(), null, null);
            pVal.remove(idColumn);
            UUID uuid = UUID.randomUUID();
            AppUtilsKt.putUuid(pVal, "uuid", uuid);
            pVal.put("track_id", Long.valueOf(trackId));

            // insert value into database
            long pointId = database.insert(tableName, null, pVal);

            if (pointId < 0) {
                throw new SQLException("Failed to insert a waypoint");
            }

            // return point database id
            point.a = pointId;
            return pointId;
        }

        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            ILogger instanceLogger = Logger.instance;
            ILogger logger = instanceLogger == null ? LoggerDefault.INSTANCE : instanceLogger;
            String tag = Logger.tag(category, null);
            WarnLog.appendAndLog(new StringBuilder("insertTrackWaypoint(").append(trackId).append(", ").append(point),
                    "), problem with waypoint", logger, tag, null);
        }
        return -1;
    }

    @Override
    public final boolean deleteItemRecord(long pointId, UUID uuid, long folderId) {
        try {
            WaypointActions.INSTANCE.removeFromGroup(
                    this,
                    pointId, folderId);

            getItemsCounter().invalidateCount(folderId);
            String selection = idColumn + "=" + pointId;
            if (database.delete(tableName, selection, null) > 0) {
                return true;
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).logE(Logger.tag(category, null),
                        PointerUtils.appendLongAndBuild(new StringBuilder("deleteItemImpl(").append(pointId).append(", ")
                                .append(uuid), ", ", folderId, ")"), e);
            }
        }
        return false;
    }

    /**
     * waypointTrackId stays -1 when the row is missing, track_id is NULL or the query fails. A
     * call with trackId -1 therefore returns true in all those cases.
     */
    public final boolean isTrackWaypoint(long pointId, long trackId) {
        long waypointTrackId = -1L;
        Cursor c = null;
        try {
            c = AppUtilsKt.queryDistinct(database, tableName, new String[]{"track_id"}, "_id=" + pointId, null, 504);
            if (c.moveToFirst()) {
                Long value = c.isNull(0) ? null : c.getLong(0);
                if (value != null) {
                    waypointTrackId = value;
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "getWaypointTrackId(" + pointId + ")", e);
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return waypointTrackId == trackId;
    }

    /**
     * Loads at start every visible folder that has remembered visible items, filtered to those
     * ids. Progress runs from 30 up to below 65. With 4 folders the values are 30, 38, 47 and 56,
     * and counter also advances for folders that are skipped.
     */
    public final void loadDataAtStart2(ImageColorAdjuster relativeProgress) {
        final ArrayList<Long> groups = AppBase.getVisibleFolderIds((AppBase) AppContextHolder.getApp());
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger instanceLogger = Logger.instance;
            ILogger logger = instanceLogger == null ? LoggerDefault.INSTANCE : instanceLogger;
            String tag = Logger.tag(category, null);
            int size = groups.size();
            logger.logD(tag, "loadDataAtStart(" + relativeProgress + "), items: " + size, null);
        }
        int counter = 0;
        for (long fid : groups) {
            LongList visibility = getItemsVisibility().itemsForGroup(fid);
            if (visibility.size != 0) {
                relativeProgress.setProgress(35 * counter / groups.size() + 30,
                        new AnnotatedText(R.string.points, new AnnotatedText[0], 0L, 252));
                loadFolder2(fid, LoadMode.LOAD_FILTER, visibility, null);
            }
            counter++;
        }
    }

    /**
     * Wraps the read in a transaction that the finally block always ends. The method returns false
     * on error or cancellation. Items read before a cancellation are still added to the layer,
     * because addPoints runs after the loop.
     */
    public final boolean loadFolder2(long folderId, LoadMode mode, LongList itemIds,
            ProgressTask mapModelItem) {
        boolean result = true;
        String[] columns = lightColumns;

        startTransaction(false);

        Cursor c = null;

        try {
            // Lists of at most 2000 ids are queried directly with IN. This query does not restrict
            // the folder. Larger lists, a null list or LOAD_ALL read the whole folder, and rows
            // are then filtered in memory through indexOf.
            if (itemIds != null && itemIds.size <= 2000 && mode != LoadMode.LOAD_ALL) {
                StringBuilder idsInSql = new StringBuilder();
                int size = itemIds.size;
                for (int i = 0; i < size; i++) {
                    idsInSql.append(itemIds.values[i]);
                    if (i < size - 1) {
                        idsInSql.append(",");
                    }
                }
                c = AppUtilsKt.queryDistinct(database, tableName, columns,
                        "_id IN (" + idsInSql + ")", null, 504);
            } else {
                // load whole folder
                c = AppUtilsKt.queryDistinct(database, tableName, columns,
                        parentIdColumn + "=?", new String[]{String.valueOf(folderId)}, 496);
            }

            // Passing true here gets or creates the folder's layer state, which receives the
            // loaded points.
            PointLayer mps = ((AppBase) AppContextHolder.getApp()).getFolderState(folderId, true);
            Point wp;
            // process all results
            PointColumnIndexes indexes = new PointColumnIndexes(c);
            ColumnIndexes columnIndexes = new ColumnIndexes(c);
            final List<Point> items = new ArrayList<>();
            for (int counter = 0, itemCount = c.getCount(); counter < itemCount; counter++) {
                c.moveToPosition(counter);

                long indexKey = c.getInt(indexes.id);
                boolean inFilter = itemIds != null && itemIds.indexOf(indexKey) >= 0;
                boolean alreadyVisible = getItemsVisibility().containsItem(indexKey);

                // do we want to load this item
                boolean loadItem;
                // LOAD_ALL loads every row, LOAD_FILTER loads only listed ids, and RELOAD loads
                // rows that are already visible or listed. Any other mode loads nothing.
                if (mode == LoadMode.LOAD_ALL) {
                    loadItem = true;
                } else if (mode == LoadMode.LOAD_FILTER) {
                    loadItem = inFilter;
                } else {
                    loadItem = mode == LoadMode.RELOAD && (alreadyVisible || inFilter);
                }

                if (loadItem) {
                    // Only items not yet in the shared visibility registry are registered, under
                    // this folder id.
                    if (!alreadyVisible) {
                        getItemsVisibility().setItemVisible(indexKey, folderId, true);
                    }

                    wp = AppHelpers.readPointFields(c, indexes, columnIndexes);
                    items.add(wp);

                    // Points carrying simple geocache data under "default" also get their geocache
                    // waypoints loaded.
                    if (wp.e("default") instanceof GeocachingSimpleData) {
                        WaypointUtils.instance.loadWaypoints(wp);
                    }
                }
                if (mapModelItem != null) {
                    ProgressTask.increaseProgress(mapModelItem);
                }
                // stop when loading was cancelled
                if (mapModelItem != null && !CoroutineScopeKt.isActive((CoroutineScope) mapModelItem.scope)) {
                    result = false;
                    break;
                }
            }

            if (!items.isEmpty()) {
                mps.addPoints(items);
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .logE(Logger.tag(category, null), "loadFolder()", e);
            }
            result = false;
        } finally {
            // free cursor
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
            // end transaction
            endTransaction2(false);
        }
        return result;
    }

    /**
     * Stamps the network time and writes the point under the folder its row already has, so this
     * never moves it. With resetStyle, extra_icon and extra_style are left out of the values, so
     * the update does not write those two columns.
     */
    public final boolean updatePoint(Point point, String styleKey, boolean resetStyle,
            boolean updateText) {
        // update time
        point.d = LocusUtils.getNetworkTime();
        long parentFolderId = getItemFolderId(point.a);
        Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(parentFolderId);
        // prepare content values
        ContentValues values = AppHelpers.pointToContentValues(point, parentFolderId, styleKey,
                folder != null ? folder.getIcon() : null);
        if (resetStyle) {
            values.remove("extra_icon");
            values.remove("extra_style");
        }

        // write into DB
        return BaseItemsDatabase.updateItemDefault(this, point.a, values, updateText, 4);
    }

    /**
     * The new time is set only on the object. The row receives just the values that
     * AppHelpers.putIconValues puts.
     */
    public final void updatePointName(String oldName, String newName, Point point) {
        // update time
        point.d = LocusUtils.getNetworkTime();
        // prepare content values
        ContentValues values = new ContentValues();
        AppHelpers.putIconValues(values, point, oldName, newName);

        // write into DB
        BaseItemsDatabase.updateItemDefault(this, point.a, values, false, 4);
    }

    /**
     * A missing elevation is written as SQL NULL, so a previously stored elevation is cleared.
     */
    public final void updatePointElevation(Location newLocation, Point point) {
        // update time
        point.d = LocusUtils.getNetworkTime();
        // prepare content values
        ContentValues values = new ContentValues();
        Number elevation = newLocation.d();
        if (elevation != null) {
            values.put("elevation", Double.valueOf(elevation.doubleValue()));
        } else {
            values.putNull("elevation");
        }
        // write into DB
        BaseItemsDatabase.updateItemDefault(this, point.a, values, false, 12);
    }

    /**
     * @return first point matching the where clause or null if none was found
     */
    @Override
    public final GeoData queryItem(String whereClause) {
        Cursor c = null;
        try {
            c = AppUtilsKt.queryDistinct(database, tableName, null, whereClause, null, 506);
            if (c.moveToFirst()) {
                Point geocachePoi = AppHelpers.readPoint(c);
                return geocachePoi;
            }
        } finally {
            if (c != null) {
                CloseQuietlyKt.closeQuietly(c);
            }
        }
        return null;
    }
}
