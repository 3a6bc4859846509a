package sync

import dbsync.DbSync

/**
 * What follows a change of the sync settings.
 */
object SyncActions {

    /**
     * Called after a sync setting was changed in code: while automatic sync is on, a sync is
     * requested (as the auto-sync switch does when shown), so that the change takes effect; with
     * automatic sync off nothing is started.
     */
    @JvmStatic
    fun onSettingsChanged() {
        if (SyncSettings.getSyncEnabled().currentValue) {
            DbSync.requestSync()
        }
    }
}
