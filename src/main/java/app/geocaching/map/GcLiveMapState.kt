package app.geocaching.map

import app.events3.ServiceHolder
import geocaching.auth.OAuthHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * State of the GC live map settings: whether a geocaching.com account is connected (the live map
 * loads its caches for the user of that account, see GcLiveMapCacheLoader).
 */
data class GcLiveMapSettingsModel(val accountConnected: Boolean)

/**
 * Holder of the GC live map settings state. It follows the geocaching.com authorization (a new
 * token or a logout, both announced with the auth-changed event of OAuthManager).
 */
object GcLiveMapState {

    private val state: MutableStateFlow<GcLiveMapSettingsModel> by lazy {
        val flow = MutableStateFlow(read())
        EventBus.getDefault().register(AuthChangeSubscriber())
        flow
    }

    /** The current state, and each change of it; the same flow on every call. */
    fun observe(): StateFlow<GcLiveMapSettingsModel> = state.asStateFlow()

    /**
     * Connects the geocaching.com account: the authorization page opens in the browser (nothing
     * happens while a valid token is stored). The state changes once the token arrives.
     */
    fun login() {
        OAuthHolder.getInstance().authorize(null)
    }

    /** Disconnects the geocaching.com account (its tokens are dropped). */
    fun logout() {
        OAuthHolder.getInstance().logout()
    }

    private fun read(): GcLiveMapSettingsModel =
        GcLiveMapSettingsModel(OAuthHolder.getInstance().hasAccessToken())

    /** Reads the state anew when an authorization changed. */
    class AuthChangeSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: ServiceHolder) {
            state.value = read()
        }
    }
}
