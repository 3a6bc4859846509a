package app.sync.client

import app.api.RetrofitFactory
import app.base.BaseApplication
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.errors.CodedException
import app.sync.api.SharingSyncApi
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import dbsync.SyncMode
import weltatra.android.locus.R

/**
 * Creates the client of the sync and sharing server ([SharingSyncApi]).
 *
 * The server is the app's account server (the same `/api/vN/...` service as the account API),
 * reached with the app's HTTP client setup and the signed-in user's token.
 */
object SharingSyncApiFactory {

    /**
     * A client for a sync run in [mode]: the server's client itself. A [SyncMode.DEBUG] run (a
     * logging client that only logs what it would send) stands in SharingSyncApiFactoryUnbuiltCases:
     * no site runs a DEBUG sync (SyncRunner is built with SyncMode.FULL only), so it throws here.
     */
    @JvmStatic
    fun create(mode: SyncMode): SharingSyncApi {
        val uri = if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
            ResourceUtils.getStringRes(R.string.ase_uri_base_dev)
        } else {
            ResourceUtils.getStringRes(R.string.ase_uri_base_prod)
        }
        if (uri.isNullOrBlank()) {
            throw CodedException("Incorrect Uri defined for SyncService", 13)
        }
        val api = RetrofitFactory.create(uri, UtilsJsonK.jsonAdapter(UtilsJsonK.moshi())) { builder ->
            AppContextHolder.app.configureHttpClient(builder)
            BaseApplication.addLoggingInterceptor(AppContextHolder.app, builder)
        }.create(SharingSyncApi::class.java)
        if (mode == SyncMode.DEBUG) throw UnsupportedOperationException("DEBUG sync client is not built")
        return api
    }
}
