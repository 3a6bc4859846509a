package app.features

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import dbsync.DbSyncPrefs

/**
 * The settings that switch the app's features on and off, under the names screens toggle them by.
 */
object FeatureKeys {

    /** The data sync is on: the automatic database sync (KEY_B_SYNC_DB_AUTO_ACTIVE). */
    val dataSync: PrefBoolean
        get() = DbSyncPrefs.autoActivePref
}
