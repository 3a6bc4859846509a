package app.settings

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import dbsync.SyncSettings

/** Settings of the database sync under the names the sharing code reads them by. */
object SyncPreferences {

    /** The sync runs on its own ([SyncSettings.autoSync]). */
    @JvmStatic
    val autoSync: PrefBoolean
        get() = SyncSettings.autoSync()
}
