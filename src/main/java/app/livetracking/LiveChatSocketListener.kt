/*
 * Drives the OkHttp web socket of the live tracking chat. connect() opens the socket at most once
 * every ten seconds, and the callbacks keep the connected flag and the socket field in step with
 * the connection. On open, a session init packet built from the current live tracking item is
 * sent. After that, the first open starts the chat, and later opens first request messages newer
 * than the last one seen. Failure, close and a missing tracking item all end in disposeSocket,
 * which clears the socket so connect() can open a new one; outgoing data goes through
 * sendStorable, which wraps each storable in a compressed envelope.
 */
package app.livetracking

import android.os.Handler
import android.os.Looper
import app.coroutines.layout.ChatStore
import app.livetracking.chat.ChatViewModel
import app.cache.CacheSize
import chat.content.StorableType
import chat.protocol.ChatMessageQuery
import chat.protocol.QueryType
import chat.protocol.SessionInitPacket
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsCompressedStorable
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import okio.ByteString.Companion.toByteString

/**
 * Web socket listener of the live tracking chat.
 *
 * @param sessionId          session ID
 * @param userName           user name
 * @param store              store for actions
 * @param liveTrackingManager manager of the chat communication
 */
class LiveChatSocketListener(
    val sessionId: String,
    val userName: String?,
    val store: ChatStore,
    cacheSize: CacheSize?,
    val liveTrackingManager: LiveTrackingManager
) : WebSocketListener() {

    /**
     * Web socket.
     */
    @JvmField
    var socket: RealWebSocket? = null

    /**
     * Time of the last connect attempt, null if did never connect.
     */
    var lastConnectAttempt: Long? = null

    /**
     * True if is WS connection is established.
     */
    @Volatile
    @JvmField
    var connected = false

    /**
     * Cleared on the first successful open, so every later open takes the reconnect branch that
     * fetches missed messages.
     */
    var initialSync = true // true if we haven't done initial fetch yet

    /**
     * Bound to the main looper; disposeSocket removes all of its pending callbacks and messages.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(Logger.tag(category, null), "Websocket opened.", null)
        }
        connected = true
        // Clears any error the store kept from an earlier failed connection.
        store.lastError = null
        // Everything sent on open depends on a current live tracking item; without one the socket
        // is closed and disposed.
        if (LiveTrackingDradeniaService.currentItem != null) {
            val userInfo = createSnapshot()
            if (userInfo != null) {
                val sessionInitPacket = SessionInitPacket(
                    sessionId = sessionId,
                    userName = userName,
                    nickname = userInfo.nickname,
                    roomIds = userInfo.roomIds
                )
                // The same packet is dispatched to the local store and, serialized into the
                // storable key, sent over the socket.
                store.dispatch(sessionInitPacket)
                val ltWsStorable = LtWsStorable()
                ltWsStorable.key = sessionInitPacket.serialize()
                sendStorable(ltWsStorable)
            }
            if (initialSync) {
                initialSync = false
                (liveTrackingManager.roomStore.value as ChatViewModel?)?.startChat(true)
            }
            else {
                val queue = liveTrackingManager.payloadQueue
                val currentItem = LiveTrackingDradeniaService.currentItem
                val roomIds = currentItem?.roomIds ?: emptyList()
                if (roomIds.isNotEmpty()) {
                    // Requests up to 4 messages after the last seen time, but only when rooms
                    // exist and a last message time is known; otherwise the chat restarts without
                    // a fetch.
                    liveTrackingManager.lastMessageTime?.let { lastMessageTime ->
                        liveTrackingManager.sendPayload(
                            ChatMessageQuery(
                                QueryType.GET_LAST_N_MESSAGES_AFTER_TIMESTAMP, roomIds, null, lastMessageTime, 4
                            )
                        )
                    }
                }
                (liveTrackingManager.roomStore.value as ChatViewModel?)?.startChat(false)
            }
        } else {
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                    Logger.tag(category, null),
                    "Live chat communication opened, but live tracking item is null! This session will be disposed of",
                    null
                )
            }
            // Closes with code 1000, the normal closure code in the web socket standard, and then
            // cancels and clears the socket in disposeSocket.
            socket?.close(1000, null)
            disposeSocket()
        }
    }

    override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
        connected = false
        webSocket.close(1000, null)
        val category = LogCategory.CORE
        // These two messages are treated as an ordinary closed socket and logged as warnings; any
        // other failure is logged as an error.
        if (t.message == "Socket closed" || t.message == "Socket is closed") {
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .warn(Logger.tag(category, null), "Websocket failure, ${t.message ?: ""}", null)
            }
        } else {
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault)
                    .error(Logger.tag(category, null), "Websocket failure, ${t.message ?: ""}", null)
            }
        }
        disposeSocket()
    }

    override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
        connected = false
        disposeSocket()
    }

    /**
     * Can be called more than once: after the first call the socket is null, so later calls only
     * reset the flag and the handler.
     */
    fun disposeSocket() {
        mainHandler.removeCallbacksAndMessages(null)
        connected = false
        socket?.cancel()
        socket = null
    }

    fun connect() {
        // Does nothing while a socket exists, so disposeSocket must run before a reconnect can
        // happen.
        if (socket == null) {
            val mLastConnectAttempt = lastConnectAttempt
            // Throttle example: with the last attempt at 50 000 ms, a call at 58 000 ms gives 8
            // 000, which is below 10 000, so nothing happens; a call at 60 000 ms proceeds.
            if (mLastConnectAttempt == null || System.currentTimeMillis() - mLastConnectAttempt >= 1000 * 10) {

                // create request
                val request = Request.Builder()
                    .url("https://live-track.example/ws/lt")
                    .build()

                // connect to socket
                lastConnectAttempt = System.currentTimeMillis()
                // The attempt time is stored before the socket is created, so even a failing
                // attempt counts toward the ten-second throttle.
                val client = HttpUtils.sharedClient()
                socket = client.newWebSocket(request, this) as RealWebSocket
            }
        }
    }

    fun createSnapshot(): UserInfo? {
        // Returns null when there is no current item; a missing room list becomes empty and a
        // missing nickname becomes an empty string.
        val currentItem = LiveTrackingDradeniaService.currentItem ?: return null
        val roomIds = currentItem.roomIds ?: ArrayList()
        val nickname = LiveTrackingDradeniaService.currentItem?.nickname ?: ""
        return UserInfo(
            nickname,
            roomIds
        )
    }

    /**
     * Send message to websocket.
     */
    fun sendStorable(storable: LtWsStorable) {
        // Messages are dropped without notice when no socket is open.
        val webSocket = socket ?: return
        val compressed = LtWsCompressedStorable()
        compressed.payload = storable
        // The envelope is tagged with the type of its payload before being serialized to bytes and
        // sent as a binary frame.
        compressed.compression = StorableType.LT_WS_STORABLE
        val bytes = compressed.asBytes
        webSocket.send(bytes.toByteString())
    }
}
