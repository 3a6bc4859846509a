package app.network;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import app.values.LazyValue;

/**
 * Watches the device's networks for the whole app.
 * <p>
 * {@link #networkCallback} holds (created on first use) the one {@link ConnectivityManager.NetworkCallback}
 * that the app registers with the connectivity service; the app's teardown unregisters it. The callback
 * keeps every network reported to it with its latest capabilities and link properties, and after each change
 * stores them in {@link NetworkSnapshots#getNetworks()} and the connectivity derived from them in
 * {@link NetworkSnapshots#getState()}, where the rest of the app reads it.
 */
public final class NetworkMonitor {

    /** The app's network callback, a {@link ConnectivityManager.NetworkCallback}, created on first read. */
    public static final LazyValue networkCallback = new LazyValue(() -> new SnapshotCallback());

    private NetworkMonitor() {
    }

    /**
     * Records the reported networks and publishes them with the connectivity they give.
     */
    static final class SnapshotCallback extends ConnectivityManager.NetworkCallback {

        /** The networks reported so far and not lost, in the order they appeared. */
        private final Map<Network, NetworkParameters> networks = new LinkedHashMap<>();

        @Override
        public void onAvailable(Network network) {
            synchronized (networks) {
                if (!networks.containsKey(network)) {
                    networks.put(network, new NetworkParameters(network, null, null));
                }
                publish();
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            synchronized (networks) {
                NetworkParameters old = networks.get(network);
                networks.put(network, new NetworkParameters(network, networkCapabilities,
                        old != null ? old.getLinkProperties() : null));
                publish();
            }
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            synchronized (networks) {
                NetworkParameters old = networks.get(network);
                networks.put(network, new NetworkParameters(network,
                        old != null ? old.getNetworkCapabilities() : null, linkProperties));
                publish();
            }
        }

        @Override
        public void onLost(Network network) {
            synchronized (networks) {
                networks.remove(network);
                publish();
            }
        }

        @Override
        public void onUnavailable() {
            synchronized (networks) {
                networks.clear();
                publish();
            }
        }

        /**
         * Stores the current networks and the state derived from them: internet when any network has
         * internet access or a validated connection; mobile / Wi-Fi when any network uses that transport
         * (both can be true at once). A network without capabilities counts for none of them.
         */
        private void publish() {
            NetworkParameters[] current = networks.values().toArray(new NetworkParameters[0]);
            NetworkSnapshots.setNetworks(current);
            boolean hasInternet = false;
            boolean hasMobile = false;
            boolean hasWifi = false;
            for (NetworkParameters parameters : current) {
                NetworkCapabilities caps = parameters.getNetworkCapabilities();
                if (caps == null) {
                    continue;
                }
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    hasInternet = true;
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    hasMobile = true;
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    hasWifi = true;
                }
            }
            NetworkSnapshots.getState().setValue(new NetworkState(hasInternet, hasMobile, hasWifi));
        }
    }
}
