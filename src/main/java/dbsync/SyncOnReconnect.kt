package dbsync

import app.network.NetworkState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the connectivity changes for the database sync (InitTask's sync setup collects
 * NetworkSnapshots.updates with it, without the current value, right after DbSync is registered):
 * when a network gives internet access again and a sync request is still pending, the request is
 * passed to [DbSync.requestSync] again, as DbSync does for a pending request once the app is
 * initialised.
 */
object SyncOnReconnect : FlowCollector<NetworkState> {

    override suspend fun emit(value: NetworkState) {
        if (value.hasInternet && DbSyncPrefs.syncRequestPref().currentValue) {
            DbSync.requestSync()
        }
    }
}
