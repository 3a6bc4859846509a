package dbsync

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Settings of the database sync as the sync screen and the sync callbacks read them.
 */
object SyncSettings {

    /**
     * The database sync is on: the user went through the sync onboarding and confirmed it
     * ([DbSyncPrefs.syncConfirmed], KEY_B_SYNC_DB_ONBOARDING_DONE), read lazily.
     */
    @JvmField
    val enabled: Lazy<PrefBoolean> = lazy { DbSyncPrefs.syncConfirmed }

    /** Sync runs on its own ([DbSyncPrefs.autoActivePref], KEY_B_SYNC_DB_AUTO_ACTIVE). */
    @JvmStatic
    fun autoSync(): PrefBoolean = DbSyncPrefs.autoActivePref

    /**
     * The data was synced before: the initial sync of this device is done
     * ([DbSyncPrefs.initDonePref], KEY_B_SYNC_DB_INIT_DONE).
     */
    @JvmStatic
    fun getSyncedBefore(): PrefBoolean = DbSyncPrefs.initDonePref()
}
