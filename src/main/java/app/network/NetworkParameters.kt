/*
 * Holds a network with its capabilities and link properties, each possibly absent.
 */
package app.network

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

data class NetworkParameters(
    val network: Network,
    val networkCapabilities: NetworkCapabilities?,
    val linkProperties: LinkProperties?
)
