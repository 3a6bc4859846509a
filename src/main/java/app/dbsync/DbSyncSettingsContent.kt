package app.dbsync

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.context.SettingsFactory
import app.dialog.BaseDrawerActivity
import app.dispatch3.AbstractPreference

/**
 * Body of the database sync settings screen ([DbSyncSettingsFragment]): the rows of the sync
 * preferences, each drawn by its preference ([AbstractPreference.drawPreference]) - automatic
 * sync, then loading of new points and of new tracks from the server. The [viewModel] carries no
 * state of its own; every row reads and writes its stored preference.
 */
@Composable
fun DbSyncSettingsContent(@Suppress("UNUSED_PARAMETER") viewModel: SyncEmptyViewModel) {
    val activity = LocalContext.current.findDrawerActivity() ?: return
    val prefs = remember {
        // SettingsFactory kinds 23 to 25: KEY_B_SYNC_DB_AUTO_ACTIVE, KEY_B_SYNC_DB_LOAD_NEW_POINTS
        // and KEY_B_SYNC_DB_LOAD_NEW_TRACKS
        listOf(23, 24, 25).map { SettingsFactory(it).invoke() as AbstractPreference }
    }
    for (pref in prefs) {
        pref.drawPreference(activity)
    }
}

/** The app's activity this context belongs to, looked up through the context wrappers. */
private fun Context.findDrawerActivity(): BaseDrawerActivity? {
    var context: Context? = this
    while (context != null) {
        if (context is BaseDrawerActivity) {
            return context
        }
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
