package app.sync.client

import app.sync.api.SharingSyncApi
import app.sync.api2.LoggingSyncApi
import dbsync.SyncMode

/**
 * The DEBUG branch of [SharingSyncApiFactory.create], moved here unchanged in wave s56: only a
 * DEBUG sync reaches it and no site runs one (SyncRunner is built with SyncMode.FULL only), so
 * the logging client app.sync.api2.LoggingSyncApi (and its FakeNetworkCall) stays out of the build.
 */
internal object SharingSyncApiFactoryUnbuiltCases {
    fun create(mode: SyncMode, api: SharingSyncApi): SharingSyncApi {
        return if (mode == SyncMode.DEBUG) LoggingSyncApi(api) else api
    }
}
