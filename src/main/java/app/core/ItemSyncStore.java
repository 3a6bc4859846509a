/*
 * Syncs one local item table, either waypoints or tracks, with server transfer DTOs. Pulled items
 * are merged by UUID in mergePulledItems, and kind chooses the converters and callbacks used.
 * getChanged reports rows changed since a time within the root folder tree, plus the tombstones in
 * items_deleted. pushItems turns requested UUIDs into TransferItems that carry their folder's
 * UUID. purgeDeleted clears old tombstones and removes folderless items. The typed constructors
 * set both kind and source; getDeleted and getChanged read source, so they need one of those
 * constructors.
 */
package app.core;

import android.database.Cursor;

import app.util3.AppUtilsKt;

import app.data.ItemLoadException;
import app.db.FolderRepository;
import app.db2.BaseItemsDatabase;
import app.db2.DbTracksProvider;
import app.db2.WaypointTable;
import app.dispatch.ScreenLambda;
import app.events.ValueConverter;
import app.filter.Callback2;
import app.graphics.BitmapHelper;
import app.util5.ConvertUtils;
import kotlin.collections.ArraysKt;
import app.locus.ui.ComposeSlotLambda;
import app.locus.util.AppHelpers;
import app.rating.FixSoundTimer;
import app.settings.ui2.ComposeLambda;
import app.sync4.DbEntitySyncMeta;
import app.sync4.SyncException;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem;
import com.dradenia.locusworld.server.api.v2.sync.dto.PulledItems;
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import locus.api.objects.geoData.GeoData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ItemSyncStore extends SyncStoreBase {
    /**
     * Table that every lookup, insert, update and delete goes through; a typed constructor makes
     * it the same object as source.
     */
    public final BaseItemsDatabase database;
    // 0 for waypoints, 1 for tracks
    public int kind;
    /**
     * The same table kept so getDeleted and getChanged can cast it to its concrete type; the base
     * constructor leaves it null.
     */
    public BaseItemsDatabase source;
    /**
     * Maps folder id to folder UUID; getFolderUuid is the only method in this class that adds
     * entries, and none removes them.
     */
    public final HashMap uuidCache;

    /**
     * When z is true, drops tombstones whose time_deleted is at or before j, then deletes every
     * item whose folder column is NULL or -1. For j = 1000, a tombstone at 1000 goes and one at
     * 1001 stays. Counters are saved whether or not z is set.
     */
    @Override // app.core.SyncStoreBase
    public final void purgeDeleted(long j, boolean z) {
        if (z) {
            BaseItemsDatabase baseItemsDatabase = this.database;
            baseItemsDatabase.database.delete("items_deleted", "time_deleted <= " + j, null);
            BaseItemsDatabase baseItemsDatabase2 = this.database;
            // items without a valid parent folder are orphans
            long[] orphanIds = baseItemsDatabase2.getItemIds(baseItemsDatabase2.getFolderIdColumn() + " is NULL OR " + this.database.getFolderIdColumn() + " == -1");
            // The orphan ids are joined into a string only when CORE's minimum priority is 3 or
            // lower, so the join is skipped when debug output is off.
            if (LogCategory.CORE.minPriority.getValue() <= 3) {
                ILogger iLogger = Logger.instance;
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.debug(Logger.buildTag(LogCategory.CORE, null), "validateItemsParent(), found orphan items: ".concat(ArraysKt.joinToString(orphanIds, ", ", "", "", -1, "...", null)), null);
            }
            for (long orphanId : orphanIds) {
                // Each delete's result is ignored here, whereas deletePulled throws when a delete
                // reports failure.
                BaseItemsDatabase.deleteItemDefault(this.database, orphanId, false, 6);
            }
        }
        this.database.saveCounters();
    }

    /**
     * Any exception from the lookup gives null instead of propagating to the sync caller.
     */
    @Override
    public final String getItemName(UUID uuid) {
        try {
            return this.database.getItemNameByUuid(uuid);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Gives 0 both when no record matches the UUID and when the lookup throws.
     */
    @Override
    public final long getItemLocalId(UUID uuid) {
        try {
            DbEntitySyncMeta findRecordByUuid = AppHelpers.findRecordByUuid(this.database, uuid);
            if (findRecordByUuid != null) {
                return findRecordByUuid.getTimeUpdated();
            }
            return 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    /**
     * Inserts unknown items and overwrites local ones that isOlder(j) accepts. function12
     * receives each new row id. function2 receives geoData.a and the folder id held before the
     * update. A missing or unresolvable parent becomes -1, which purgeDeleted later treats as
     * orphaned.
     */
    public final void mergePulledItems(PulledItems pulledItems, long j, Function1 function1, Function1 function12, Function2 function2) {
        for (TransferItem transferItem : pulledItems.getItems()) {
            // The GeoData is built before the local lookup, so function1 runs even for items that
            // are later skipped as not older.
            GeoData geoData = (GeoData) function1.invoke(transferItem);
            UUID uid = transferItem.getUid();
            BaseItemsDatabase baseItemsDatabase = this.database;
            DbEntitySyncMeta findRecordByUuid = AppHelpers.findRecordByUuid(baseItemsDatabase, uid);
            UUID parentUid = transferItem.getParentUid();
            long parentId;
            // Example: a parent UUID with no local folder, or a folder whose id is null, falls
            // through to -1, as does a null parent UUID.
            if (parentUid != null) {
                Folder folder = this.context.getFolderByUuid(parentUid);
                Long id;
                if (folder != null) {
                    id = folder.getId();
                } else {
                    id = null;
                }
                if (id != null) {
                    parentId = id.longValue();
                } else {
                    parentId = -1L;
                }
            } else {
                parentId = -1L;
            }
            long itemId;
            if (findRecordByUuid == null) {
                itemId = BaseItemsDatabase.insertItem(baseItemsDatabase, geoData, parentId, transferItem.getUid(), 4);
                function12.invoke(Long.valueOf(itemId));
            } else {
                // A local record that isOlder(j) rejects is skipped entirely, including its
                // preview image, and neither callback runs for it.
                if (!findRecordByUuid.isOlder(j)) {
                    continue;
                }
                itemId = findRecordByUuid.getId();
                // The folder id is read before saveItem so function2 receives the folder the item
                // was in before this update.
                long oldFolderId = baseItemsDatabase.getItemFolderId(itemId);
                baseItemsDatabase.saveItem(geoData, parentId, findRecordByUuid.getId(), geoData.d, false);
                function2.invoke(geoData.a, Long.valueOf(oldFolderId));
            }
            // The preview is stored for both new and updated items, under itemId; with no preview
            // bytes, no bitmap call is made.
            byte[] previewImgJpeg = transferItem.getPreviewImgJpeg();
            if (previewImgJpeg != null) {
                baseItemsDatabase.saveBitmap(itemId, BitmapHelper.getBitmapFromBytes(previewImgJpeg), geoData.d);
            }
        }
    }

    /**
     * str names the table and str2 its timestamp column. Distinct uuid/timestamp pairs are
     * selected where the timestamp is at least j and parent_id lies in the root folder tree. For j
     * = 500, a row stamped 500 is included and one stamped 499 is not.
     */
    public final ArrayList queryChangedItems(long j, String str, String str2) {
        BaseItemsDatabase baseItemsDatabase = this.database;
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // A join limit of -1 lists every folder id. getFolderIds returns an empty array when
            // the root is missing, which leaves this IN list empty.
            String str3 = str2 + " >= " + j + " AND parent_id IN (" + ArraysKt.joinToString(getFolderIds(), ", ", "", "", -1, "...", null) + ")";
            cursor = AppUtilsKt.queryDistinct(baseItemsDatabase.database, str, new String[]{"uuid", str2}, str3, null, 504);
            while (cursor.moveToNext()) {
                // false marks a live row, as opposed to the tombstone rows that queryDeletedPoints
                // marks true.
                arrayList.add(new ChangedItem(androidx.room.util.UUIDUtil.convertByteToUUID(AppUtilsKt.getBlobOrNull(cursor, "uuid")), AppUtilsKt.getLongOrDefault(cursor, str2, 0L), false));
            }
            return arrayList;
        } finally {
            // The cursor is closed even when the query or a row read throws.
            if (cursor != null) {
                ConvertUtils.INSTANCE.closeQuietly(cursor);
            }
        }
    }

    /**
     * Kind 0 passes converters bound to this store; any other kind takes the default branch, whose
     * converters are not bound to it.
     */
    @Override // app.core.SyncStoreBase
    public final void applyPulled(PulledItems pulledItems, long j) {
        switch (this.kind) {
            case 0:
                mergePulledItems(pulledItems, j, new ValueConverter(this, 27), new Callback2(this, 14), new ComposeLambda(this, 15));
                return;
            default:
                mergePulledItems(pulledItems, j, new ValueConverter(29), new DispatchLambda(0), new FixSoundTimer(28));
                return;
        }
    }

    /**
     * For each UUID, loads the item and its folder's UUID, then builds a TransferItem with
     * function3. A null result is dropped.
     */
    public final ArrayList convertPushedItems(List list, Function3 function3) {
        try {
            ILogger loggerDefault = LoggerDefault.INSTANCE;
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                UUID uuid = (UUID) it.next();
                GeoData itemByUuid = null;
                Object converted = null;
                try {
                    itemByUuid = this.database.getItemByUuid(uuid);
                    // A null folder UUID from the cache is passed as-is to function3.
                    converted = (TransferItem) function3.invoke(itemByUuid, uuid, getFolderUuid(this.database.getItemFolderId(itemByUuid.a)));
                } catch (Exception e) {
                    // An ItemLoadException only logs a warning and skips the UUID. Any other
                    // exception logs an error and aborts the whole push with SyncException 14199.
                    if (!(e instanceof ItemLoadException)) {
                        if (LogCategory.CORE.minPriority.getValue() <= 6) {
                            ILogger iLogger = Logger.instance;
                            if (iLogger != null) {
                                loggerDefault = iLogger;
                            }
                            String tag = Logger.buildTag(LogCategory.CORE, null);
                            int size = list.size();
                            // itemByUuid is still null if loading itself threw, so the log then
                            // shows null id and name.
                            Long id = itemByUuid != null ? Long.valueOf(itemByUuid.a) : null;
                            String name = itemByUuid != null ? itemByUuid.b : null;
                            loggerDefault.error(tag, "syncItemsPush(" + size + ", " + function3 + "), problem with convert of " + id + ", " + name + ", UUID: " + uuid, e);
                        }
                        String message = e.getMessage();
                        // A null exception message becomes an empty string.
                        throw new SyncException(14199, message == null ? "" : message);
                    }
                    if (LogCategory.CORE.minPriority.getValue() <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = loggerDefault;
                        }
                        iLogger.warn(Logger.buildTag(LogCategory.CORE, null), "syncItemsPush(" + list.size() + ", " + function3 + "), problem with load & convert of " + uuid + " item", null);
                    }
                }
                if (converted != null) {
                    arrayList.add(converted);
                }
            }
            return arrayList;
        } catch (Throwable throwable) {
            // Lets a checked exception raised inside the loop leave a method that declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Deletes each local item whose record isOlder(j) accepts. An unknown UUID only logs a
     * warning, and a record that is not older is kept.
     */
    @Override // app.core.SyncStoreBase
    public void deletePulled(List uuidsToDelete, long j) {
        try {
            Iterator it = uuidsToDelete.iterator();
            while (it.hasNext()) {
                UUID uuid = (UUID) it.next();
                DbEntitySyncMeta findRecordByUuid = AppHelpers.findRecordByUuid(this.database, uuid);
                if (findRecordByUuid == null) {
                    if (LogCategory.CORE.minPriority.getValue() <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.warn(Logger.buildTag(LogCategory.CORE, null), "syncItemsPullDelete(), item: " + uuid + " no longer exists", null);
                    }
                } else if (findRecordByUuid.isOlder(j) && !BaseItemsDatabase.deleteItemDefault(this.database, findRecordByUuid.getId(), false, 4)) {
                    throw new SyncException(14104, "Unable to delete item " + uuid);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * kind selects the function that builds the TransferItem for each loaded item.
     */
    @Override
    public final ArrayList pushItems(List uuidsToBuild) {
        switch (this.kind) {
            case 0:
                return convertPushedItems(uuidsToBuild, new ComposeSlotLambda(this));
            default:
                return convertPushedItems(uuidsToBuild, new ScreenLambda(this, 22));
        }
    }

    /**
     * kind keeps its default of 0 and source stays null unless a typed constructor sets them.
     */
    public ItemSyncStore(FolderRepository folderRepository, BaseItemsDatabase baseItemsDatabase) {
        super(folderRepository);
        this.database = baseItemsDatabase;
        this.uuidCache = new HashMap();
    }

    public ItemSyncStore(FolderRepository folderRepository, WaypointTable waypointTable) {
        this(folderRepository, (BaseItemsDatabase) waypointTable);
        this.kind = 0;
        this.source = waypointTable;
    }

    public ItemSyncStore(FolderRepository folderRepository, DbTracksProvider dbTracksProvider) {
        this(folderRepository, (BaseItemsDatabase) dbTracksProvider);
        this.kind = 1;
        this.source = dbTracksProvider;
    }

    /**
     * Returns the tombstones whose UUID is in uuidsToCheck, tagged POINT for kind 0 and TRACK
     * otherwise.
     */
    @Override // app.core.SyncStoreBase
    public final ArrayList getDeleted(List uuidsToCheck) {
        switch (this.kind) {
            case 0:
                return SyncStoreBase.queryDeletedItems((WaypointTable) this.source, EntityType.POINT, uuidsToCheck);
            default:
                return SyncStoreBase.queryDeletedItems((DbTracksProvider) this.source, EntityType.TRACK, uuidsToCheck);
        }
    }

    /**
     * Example: the first call for folder 7 asks the repository and caches the UUID, and later
     * calls for 7 read the map. A cached null UUID reads as a miss, so that case is fetched again
     * each time.
     */
    public final UUID getFolderUuid(long j) {
        HashMap hashMap = this.uuidCache;
        UUID uuid = (UUID) hashMap.get(Long.valueOf(j));
        if (uuid == null) {
            Folder folder = this.context.getFolder(j);
            UUID uuid2 = folder.getUuid();
            this.uuidCache.put(Long.valueOf(j), uuid2);
            return uuid2;
        }
        return uuid;
    }

    @Override // app.core.SyncStoreBase
    public final ArrayList getChanged(long j) {
        BaseItemsDatabase baseItemsDatabase = this.source;
        switch (this.kind) {
            case 0:
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(queryChangedItems(j, "waypoints", "time"));
                // Tombstones are added with no time filter, so every type 2 row appears whatever j
                // is.
                arrayList.addAll(SyncStoreBase.queryDeletedPoints((WaypointTable) baseItemsDatabase));
                return arrayList;
            default:
                ArrayList arrayList2 = new ArrayList();
                arrayList2.addAll(queryChangedItems(j, "tracks", "time_updated"));
                arrayList2.addAll(SyncStoreBase.queryDeletedPoints((DbTracksProvider) baseItemsDatabase));
                return arrayList2;
        }
    }

    // Rethrows checked sync exceptions from methods that declare none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) throwable;
    }
}
