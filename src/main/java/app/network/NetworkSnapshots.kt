package app.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The networks the device currently has and the connectivity derived from them.
 *
 * The network callback stores every change of the available networks in [networks] and the
 * derived [NetworkState] in [state]; the rest of the app reads the state here or collects its
 * changes. Until the first report arrives the device counts as offline.
 */
object NetworkSnapshots {

    /** The networks last reported, each with its capabilities and link properties. */
    @JvmStatic
    @Volatile
    var networks: Array<NetworkParameters> = emptyArray()

    /** Same as [networks]. */
    @JvmStatic
    val snapshots: Array<NetworkParameters>
        get() = networks

    /** The current connectivity; set by the network callback. */
    @JvmStatic
    val state: MutableStateFlow<NetworkState> = MutableStateFlow(NetworkState(false, false, false))

    /** The current connectivity, read-only. */
    @JvmStatic
    val status: StateFlow<NetworkState>
        get() = state

    /** The connectivity and its later changes (the first value is the current one). */
    @JvmStatic
    val updates: Flow<NetworkState>
        get() = state

    /** True when some network gives internet access. */
    @JvmStatic
    fun isOnline(): Boolean = state.value.hasInternet

    @JvmStatic
    fun isAvailable(): Boolean = isOnline()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isOnline()

    /** True when online over a Wi-Fi network. */
    @JvmStatic
    fun isWifi(): Boolean = state.value.let { it.hasInternet && it.hasWifi }

    @JvmStatic
    fun isOnWifi(): Boolean = isWifi()

    @JvmStatic
    fun isWifiConnected(): Boolean = isWifi()

    @JvmStatic
    fun isWifiAvailable(): Boolean = isWifi()

    /** True when online over a cellular network. */
    @JvmStatic
    fun isMobileConnected(): Boolean = state.value.let { it.hasInternet && it.hasMobile }
}
