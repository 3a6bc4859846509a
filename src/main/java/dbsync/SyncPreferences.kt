package dbsync

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

/**
 * Settings of the database sync under the names the sync screen's view model and the sync
 * settings list read them by. They are the preferences of [DbSyncPrefs]:
 * - the sync is switched on: the automatic sync ([DbSyncPrefs.autoActivePref],
 *   KEY_B_SYNC_DB_AUTO_ACTIVE), the setting sync.SyncSettings.getSyncEnabled also names;
 * - the welcome (onboarding) pages were gone through ([SyncSettings.enabled],
 *   KEY_B_SYNC_DB_ONBOARDING_DONE).
 */
object SyncPreferences {

    /** The sync is switched on ([DbSyncPrefs.autoActivePref]). */
    @JvmStatic
    val syncPreference: PrefBoolean
        get() = DbSyncPrefs.autoActivePref

    /** The same setting as [syncPreference], read lazily, as the sync settings list takes it. */
    @JvmField
    val syncEnabled: Lazy<PrefBoolean> = lazy { DbSyncPrefs.autoActivePref }

    /** The user went through the sync's welcome pages and confirmed them ([SyncSettings.enabled]). */
    @JvmField
    val welcomeFlow: Lazy<PrefBoolean> = SyncSettings.enabled
}
