package app.network

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkRequest

/**
 * Registers the app's network callback ([NetworkMonitor.networkCallback]) with the connectivity
 * service for the networks that give internet access, so that [NetworkSnapshots] follows them. The
 * app's teardown unregisters the same callback.
 *
 * @return false when the registration did not happen: no connectivity service, or the service
 * refused it (it throws, for example, when the app already holds too many callbacks or this one is
 * registered already); the network state then stays at its defaults (offline)
 */
fun registerConnectivityMonitor(app: Application): Boolean {
    val manager = app.getSystemService(ConnectivityManager::class.java) ?: return false
    return try {
        manager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            NetworkMonitor.networkCallback.value as ConnectivityManager.NetworkCallback
        )
        true
    } catch (e: RuntimeException) {
        false
    }
}
