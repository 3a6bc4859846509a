package app.syncstate

import dbsync.SyncSettings

/**
 * State of the app's database sync as other features ask it (the shared-items cache leaves
 * notifying the server to the sync while it is active).
 */
class SyncManager private constructor() {

    /** The database sync is switched on ([SyncSettings.enabled]). */
    fun isSyncActive(): Boolean = SyncSettings.enabled.value.currentValue

    companion object {

        /** The single instance. */
        @JvmStatic
        val instance: SyncManager = SyncManager()
    }
}
