package app.ntrip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Connects the client to its caster again, the delayed step of NtripClient.reconnect (which
 * closes the connection as paused and launches this after the delay): as connectToCaster's rule
 * says, the connection runs on the IO dispatcher in connectJob, launched only while connectJob is
 * null. close() cancels it with the other children of the client's scope.
 */
fun NtripClient.reconnect() {
    if (connectJob != null) {
        return
    }
    connectJob = scope.launch(Dispatchers.IO) { connectToCaster() }
}
