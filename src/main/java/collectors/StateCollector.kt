package collectors

import app.network.NetworkState
import app.ntrip.ConnectionState
import app.ntrip.NtripClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the connectivity changes an [NtripClient] follows from its construction
 * (TaskCoroutine case 20 collects NetworkSnapshots.updates without the current value).
 * [kind] is the number its one caller builds it with (13).
 *
 * A connection that fails for want of a network pauses the client (handleProblem, result 10099)
 * with no retry of its own; when a network with internet access comes back, a paused client
 * reconnects at once. Other states are left to the client itself.
 */
class StateCollector(
    private val client: NtripClient,
    private val kind: Int,
) : FlowCollector<NetworkState> {

    override suspend fun emit(value: NetworkState) {
        if (value.hasInternet && client.state == ConnectionState.PAUSED) {
            // flag 4: the reconnect carries the client's last problem as its result
            NtripClient.reconnect(client, 0L, client.lastProblem, 4)
        }
    }
}
