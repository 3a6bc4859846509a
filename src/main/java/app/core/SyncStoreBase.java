/*
 * Base for sync stores of one entity type; it holds the folder repository and declares the pull,
 * push, change, delete and purge operations. Its helpers list the folder ids under the root base
 * folder and read the items_deleted table into DeletedItem or ChangedItem DTOs. Subclasses use
 * getFolderIds to restrict change queries to the folder tree.
 */
package app.core;

import android.database.Cursor;

import app.util3.AppUtilsKt;

import app.db.FolderRepository;
import app.db2.BaseItemsDatabase;
import app.events.ValueConverter;
import app.util5.ConvertUtils;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;


import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy;
import com.dradenia.android.library.dbData.domain.model.FolderHierarchyKt;
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem;
import com.dradenia.locusworld.server.api.v2.sync.dto.DeletedItem;
import com.dradenia.locusworld.server.api.v2.sync.dto.PulledItems;
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class SyncStoreBase {
    /**
     * Repository that subclasses use to look up folders by id or UUID.
     */
    public final FolderRepository context;

    public SyncStoreBase(FolderRepository folderRepository) {
        this.context = folderRepository;
    }

    /** The folder repository this store syncs (Kotlin subclasses read it as `repository`). */
    public final FolderRepository getRepository() {
        return this.context;
    }

    public abstract void applyPulled(PulledItems pulledItems, long j);

    public abstract void deletePulled(List<UUID> list, long j);

    public abstract List<ChangedItem> getChanged(long j);

    public abstract List<DeletedItem> getDeleted(List<UUID> list);

    /**
     * Flattens the hierarchy below the root base folder into its folder ids. Returns an empty
     * array when the root is not found in the hierarchy.
     */
    public final Long[] getFolderIds() {
        FolderRepository folderRepository = this.context;
        FolderHierarchy folderHierarchy = FolderHierarchyKt.getFolder(folderRepository.getFolderHierarchy(), folderRepository.getFolderRootBase().getId());
        if (folderHierarchy != null) {
            Iterable asListFlat = FolderHierarchyKt.asListFlat(folderHierarchy);
            if (asListFlat != null) {
                ArrayList arrayList = new ArrayList(AppHelpers.sizeOrDefault(asListFlat, 10));
                for (Folder folder : (Iterable<Folder>) asListFlat) {
                    arrayList.add(folder.getId());
                }
                Long[] lArr = (Long[]) arrayList.toArray(new Long[0]);
                if (lArr != null) {
                    return lArr;
                }
            }
        }
        return new Long[0];
    }

    public abstract long getItemLocalId(UUID uuid);

    public abstract String getItemName(UUID uuid);

    public abstract List<TransferItem> pushItems(List<UUID> list) throws IOException;

    public abstract void purgeDeleted(long j, boolean z);

    /**
     * Selects all columns of type 2 tombstones whose uuid is among items. Each row becomes a
     * DeletedItem with the given entityType and time_deleted, with 0 as that column's fallback
     * value.
     */
    public static ArrayList queryDeletedItems(BaseItemsDatabase baseItemsDatabase, EntityType entityType, List items) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppUtilsKt.queryDistinct(baseItemsDatabase.database, "items_deleted", null, "type == 2 AND uuid IN (" + CollectionsKt.joinToString(items, ",", "", "", -1, "...", new ValueConverter(28)) + ")", null, 506);
            while (cursor.moveToNext()) {
                arrayList.add(new DeletedItem(androidx.room.util.UUIDUtil.convertByteToUUID(AppUtilsKt.getBlobOrNull(cursor, "uuid")), entityType, AppUtilsKt.getLongOrDefault(cursor, "time_deleted", 0L)));
            }
            return arrayList;
        } finally {
            if (cursor != null) {
                ConvertUtils.INSTANCE.closeQuietly(cursor);
            }
        }
    }

    /**
     * Reads every type 2 tombstone with no uuid or time filter. Each row becomes a ChangedItem
     * flagged true, stamped with time_deleted.
     */
    public static ArrayList queryDeletedPoints(BaseItemsDatabase baseItemsDatabase) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppUtilsKt.queryDistinct(baseItemsDatabase.database, "items_deleted", null, "type == 2", null, 506);
            while (cursor.moveToNext()) {
                arrayList.add(new ChangedItem(androidx.room.util.UUIDUtil.convertByteToUUID(AppUtilsKt.getBlobOrNull(cursor, "uuid")), AppUtilsKt.getLongOrDefault(cursor, "time_deleted", 0L), true));
            }
            return arrayList;
        } finally {
            if (cursor != null) {
                ConvertUtils.INSTANCE.closeQuietly(cursor);
            }
        }
    }
}
