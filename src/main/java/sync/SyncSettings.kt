package sync

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import dbsync.DbSyncPrefs

/**
 * Settings of the database sync, as the items databases read them.
 */
object SyncSettings {

    /** Sync runs on its own: the automatic-sync preference of [DbSyncPrefs] (KEY_B_SYNC_DB_AUTO_ACTIVE). */
    @JvmStatic
    fun getSyncEnabled(): PrefBoolean = DbSyncPrefs.autoActivePref
}
