package app.coroutines.layout

import android.os.Handler
import android.os.Looper
import chat.content.StorableType
import chat.protocol.ChatMsgSendRequest
import chat.protocol.ChatPacket
import chat.protocol.DataFilter2
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import java.util.LinkedList

/**
 * Keeps the chat messages that were sent but not yet confirmed by the server, one queue per room,
 * and sends each of them again while it stays unconfirmed. The chat shows the queued messages as
 * pending ([app.chat.ChatManager]).
 *
 * [resend] is called with the storable to send and its [StorableType]; the live-tracking manager
 * passes it on to the open socket. [sessionKey] is the id of this user: only messages written
 * under it confirm a queued request.
 *
 * The owner stops the resending by clearing the [handler] and setting [active] to false under the
 * lock of this object.
 */
class PayloadResender(
    private val resend: (Any?, Any?) -> Any?,
    private val sessionKey: String
) {

    /**
     * The pending requests by room id. Read and change the queues only under the lock of the store.
     */
    class Store {
        @JvmField
        val queues = HashMap<Long, LinkedList<ChatMsgSendRequest>>()
    }

    @JvmField
    val store = Store()

    /**
     * Returned for a room without pending requests.
     */
    @JvmField
    val emptyQueue: List<ChatMsgSendRequest> = emptyList()

    /**
     * Runs the scheduled resends on the main thread.
     */
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * False once the owner stopped the resender; nothing is scheduled or sent again then.
     */
    @JvmField
    @Volatile
    var active: Boolean = true

    /**
     * Records a packet that was just sent. Only chat messages wait for a confirmation; other
     * packets are not kept.
     */
    fun enqueue(packet: ChatPacket) {
        if (packet !is ChatMsgSendRequest) {
            return
        }
        synchronized(store) {
            store.queues.getOrPut(packet.rmId) { LinkedList() }.add(packet)
        }
        scheduleResend(packet, 1)
    }

    /**
     * Removes the queued request that [message] confirms: a message of this user in the same room
     * whose creation time is the status the request was sent with. Returns true if one was
     * removed.
     */
    fun confirm(message: DataFilter2): Boolean {
        if (message.senderId != sessionKey) {
            return false
        }
        synchronized(store) {
            val queue = store.queues[message.roomId] ?: return false
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().status.toLong() == message.timeCreated) {
                    iterator.remove()
                    if (queue.isEmpty()) {
                        store.queues.remove(message.roomId)
                    }
                    return true
                }
            }
            return false
        }
    }

    private fun isQueued(request: ChatMsgSendRequest): Boolean {
        synchronized(store) {
            return store.queues[request.rmId]?.any { it === request } == true
        }
    }

    private fun scheduleResend(request: ChatMsgSendRequest, attempt: Int) {
        synchronized(this) {
            if (!active) {
                return
            }
            handler.postDelayed({
                if (active && isQueued(request)) {
                    val storable = LtWsStorable()
                    storable.key = request.toJson().toJson()
                    resend(storable, StorableType.LT_WS_STORABLE)
                    if (attempt < MAX_ATTEMPTS) {
                        scheduleResend(request, attempt + 1)
                    }
                }
            }, RESEND_DELAY_MS)
        }
    }

    companion object {
        /**
         * Time a message waits for its confirmation before it is sent again.
         */
        const val RESEND_DELAY_MS = 10_000L

        /**
         * How many times an unconfirmed message is sent again. It stays pending after that.
         */
        const val MAX_ATTEMPTS = 5
    }
}
