package app.api

import app.sync.api.SharingSyncApi
import app.sync.client.SharingSyncApiFactory
import dbsync.SyncMode

/** Hands out the clients of the app's sync and sharing server. */
object ApiProvider {

    /** The sync and sharing client for [scope] ([SharingSyncApiFactory.create]). */
    @JvmStatic
    fun getApi(scope: SyncMode): SharingSyncApi = SharingSyncApiFactory.create(scope)
}
