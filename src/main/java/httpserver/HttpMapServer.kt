package httpserver

import app.coroutines.TileServer
import app.webserver.TinyWebServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The local HTTP map server as its settings see it: whether it runs and where it is reached. The
 * server itself is [TileServer], started and stopped by its worker ([HttpMapServerWorker]).
 */
internal class HttpMapServer private constructor(private val server: TinyWebServer) {

    companion object {

        /** The app's one map server. */
        val instance: HttpMapServer by lazy { HttpMapServer(TileServer) }
    }

    /** Emits true while the server runs. */
    val isRunning: StateFlow<Boolean>
        get() = server.runningFlow

    /**
     * Address of the running server: its device's local network address and bound port, or
     * [ServerAddress.NONE] while it has none. Looks up the network interfaces, so it runs on the IO
     * dispatcher.
     */
    suspend fun getServerAddress(): ServerAddress = withContext(Dispatchers.IO) {
        server.getServerUrl()?.let { ServerAddress(it) } ?: ServerAddress.NONE
    }
}
