/*
 * NetworkStatus backed by Android's ConnectivityManager: it counts as online only when the active
 * network reports the internet capability.
 */
package app.util9;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class ConnectivityStatus implements NetworkStatus {

    public final ConnectivityManager connectivityManager;

    public ConnectivityStatus(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final boolean isOnline() {
    	// Get active network.
        Network network = connectivityManager.getActiveNetwork();
        
        // The capabilities lookup can give null, for example when there is no active network; the
        // check below reads null as offline instead of failing.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
