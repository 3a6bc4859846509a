package app.sync3

import app.core.SyncStoreBase
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import java.util.UUID

// Members of a sync provider under the names that SyncRunner calls them by.

/**
 * Marks the provider's changes up to [time] as synced: after a successful run the records of
 * deleted items up to that time are dropped ([SyncStoreBase.purgeDeleted]).
 */
internal fun SyncStoreBase.markOldChangesAsSynced(time: Long, success: Boolean) =
    purgeDeleted(time, success)

/** Items changed or deleted since [changesSince] ([SyncStoreBase.getChanged]). */
internal fun SyncStoreBase.getAllChanges(changesSince: Long): List<ChangedItem> =
    getChanged(changesSince)

/** Stored name of the item [uuid], or null ([SyncStoreBase.getItemName]). */
internal fun SyncStoreBase.getName(uuid: UUID): String? = getItemName(uuid)

/**
 * Time of the last update of the item [uuid], 0 when unknown: what the providers'
 * [SyncStoreBase.getItemLocalId] returns.
 */
internal fun SyncStoreBase.getTimeUpdated(uuid: UUID): Long = getItemLocalId(uuid)
