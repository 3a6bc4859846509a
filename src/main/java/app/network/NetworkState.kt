package app.network

/**
 * Connectivity at one moment: whether any network gives internet access, and whether a cellular
 * or a Wi-Fi network is connected (both can be true at once).
 */
data class NetworkState(
    @JvmField val hasInternet: Boolean,
    @JvmField val hasMobile: Boolean,
    @JvmField val hasWifi: Boolean,
) {
    /** Same as [hasInternet]. */
    @JvmField
    val enabled: Boolean = hasInternet

    /** True when a network gives internet access. */
    val isOnline: Boolean
        get() = hasInternet
}
