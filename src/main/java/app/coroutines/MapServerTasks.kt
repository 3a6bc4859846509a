package app.coroutines

import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import events.ServiceEvent
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The coroutines of the HTTP map server's worker ([MapServerService]): the accept loop of
 * [TileServer] and the refresh of the service's notification once the server runs.
 */
object MapServerTasks {

    /**
     * Opens the server socket and serves its clients in [scope] until the scope is cancelled.
     * From its caller (MapServerService.onStart, which makes [scope] the server's owner) and the
     * app's other local server loop (BackgroundTask 0): a port the system picks, a backlog of 50,
     * accept() giving up every 2 s so the loop notices the cancellation, and one child coroutine
     * per client, so a slow client never holds up accept().
     */
    @JvmStatic
    fun startAcceptLoop(scope: CoroutineScope): Job = scope.launch {
        val server = TileServer
        try {
            val socket = ServerSocket(0, 50)
            socket.soTimeout = 2000
            // from its callers: the worker's sub-text shows "http://host:port"; without a network
            // address the server is reached from this device only.
            val host = server.resolveIpQuietly2() ?: InetAddress.getLoopbackAddress().hostAddress
            // A refused start (the worker stopped meanwhile and the owner changed) closes the socket.
            if (!server.startServer(scope, socket, host)) {
                socket.close()
                return@launch
            }
            logD(null, e = "start(), listening on port ${socket.localPort}")
            while (isActive) {
                try {
                    val client = socket.accept()
                    launch { server.handleConnection2(client) }
                } catch (e: SocketTimeoutException) {
                }
            }
        } catch (e: Exception) {
            // The worker's stop closes the socket before it cancels the scope; only failures of a
            // server that still runs are errors.
            if (isActive && server.serverSocket != null) {
                logE("start(), server error", e)
            }
        }
    }

    /**
     * Waits until the server runs and then has the global service re-render its notifications, so
     * that this worker's sub-text shows the server's address (from its caller, MapServerService
     * .onStart, launched in the worker's own scope after the server's start).
     */
    @JvmStatic
    fun refreshWhenRunning(scope: CoroutineScope): Job = scope.launch {
        TileServer.runningFlow.first { it }
        EventBus.getDefault().post(ServiceEvent())
    }
}
