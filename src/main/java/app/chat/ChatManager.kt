/*
 * Keeps one MessageBuffer per chat id and turns chat records into list rows. addMessages builds a
 * row for each record with buildMessage and merges the batch into that chat's buffer, keeping
 * chats other than the active one to 20 synced rows. For the active chat, if its buffer held no
 * synced row before the merge, the requests still queued for sending in the host's store are added
 * to it through addMessage. setActiveChatId records the open chat, and passing null trims buffers
 * back to 20 synced rows.
 */
package app.chat

import android.text.SpannableStringBuilder

import app.context.FormatUtils
import app.graphics.ColorUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.listing.ListItemParams
import app.livetracking.LiveTrackingManager
import app.net2.HtmlUtils
import app.util14.ChatUtils
import chat.content.ChatTextContent
import chat.protocol.ChatMsgSendRequest
import chat.protocol.DataFilter2
import chat.protocol.QueryType
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import java.util.LinkedList
import weltatra.android.locus.R
import s1.TileStore
import app.ads.appendImage as appendImageWithDefaults

internal class ChatManager(val host: LiveTrackingManager) {
    /**
     * Buffers keyed by chat id; they are created only in getOrCreateBuffer under the lock on this
     * manager, so two threads asking for the same id get one buffer.
     */
    private val buffers = TileStore<MessageBuffer>(null)

    /**
     * Id of the open chat, or null when none is open; volatile because addMessages reads it
     * without taking the lock.
     */
    @Volatile
    var lastChatId: Long? = null
    private val timeColor: Int = ThemeColors.secondaryTextColor
    private val nameColor: Int = ThemeColors.getAccentColor()

    fun getOrCreateBuffer(id: Long): MessageBuffer {
        synchronized(this) {
            var buffer = this.buffers.get(id)
            if (buffer == null) {
                buffer = MessageBuffer(host)
                this.buffers.put(buffer, id)
            }
            return buffer
        }
    }

    fun setActiveChatId(id: Long?) {
        this.lastChatId = id
        if (id != null) {
            return
        }
        synchronized(this) {
            val buffersSize = this.buffers.size()
            for (i in 0 until buffersSize) {
                // The check counts pending rows too, but trimOldMessages(20) keeps 20 synced rows
                // plus the trailing pending ones, so 23 rows of which 3 are pending stay as they
                // are.
                if (this.buffers.valueAt(i).messages.size > 20) {
                    this.buffers.valueAt(i).trimOldMessages(20)
                }
            }
        }
    }

    fun addMessages(id: Long, messages: List<DataFilter2>, type: QueryType) {
        val buffer = getOrCreateBuffer(id)
        // A page of 20 or more first drops every synced row through trimOldMessages(0), so the
        // page replaces the stored history instead of being merged into it; trailing pending rows
        // stay.
        if (type == QueryType.GET_LAST_N_MESSAGES_AFTER_TIMESTAMP && messages.size >= 20) {
            buffer.trimOldMessages(0)
        }
        val activeChatId = this.lastChatId
        // A chat that is not open gets the batch merged and is cut to its 20 newest synced rows.
        if (activeChatId == null || activeChatId != id) {
            val incomingMessages = java.util.ArrayList<ListItemParams>(messages.size)
            for (msg in messages) {
                incomingMessages.add(buildMessage(msg))
            }
            buffer.replaceMessages(20, incomingMessages)
            return
        }
        // Must be read before replaceMessages, which can add synced rows; it is also true for an
        // empty buffer.
        val fastForward = buffer.hasNoSyncedMessage()
        val incomingMessages = java.util.ArrayList<ListItemParams>(messages.size)
        for (msg in messages) {
            incomingMessages.add(buildMessage(msg))
        }
        buffer.replaceMessages(Integer.MAX_VALUE, incomingMessages)
        if (fastForward) {
            val pendingMessages = this.host.callbacks
            // The queue for this chat is copied with toList() under the store's lock, so the loop
            // below runs over a snapshot; with no queue the host's emptyQueue is used.
            val messagesToSend: Iterable<ChatMsgSendRequest> = synchronized(pendingMessages.store) {
                val store = pendingMessages.store
                val messageQueue: LinkedList<ChatMsgSendRequest>? = synchronized(store) {
                    store.queues[id]
                }
                messageQueue?.toList() ?: pendingMessages.emptyQueue
            }
            for (msg in messagesToSend) {
                buffer.addMessage(buildMessage(ChatUtils.createTrackingItem(msg, LiveTrackingDradeniaService.currentItem, msg.status, this.host.sessionKey())), Integer.MAX_VALUE)
            }
        }
    }

    fun buildMessage(item: DataFilter2): ListItemParams {
        var nickname: String
        val service = this.host.service
        val uid = item.initiator
        val messageId = item.messageId
        val userStoreItem = service.roomStore.findTrackingState(uid)
        val initiator = item.initiator
        var onwMessage = false
        if (initiator == this.host.sessionKey()) {
            onwMessage = true
        }
        val nameBuilder = SpannableStringBuilder()

        // The room's nickname for the sender is preferred; without a room entry the record's
        // trackAppCode is shown.
        if (userStoreItem != null) {
            nickname = userStoreItem.nickname
        } else {
            nickname = item.trackAppCode
        }
        // A message counts as own when its initiator equals the host's session key; own names get
        // the accent colour, others colour 0.
        ColorUtils.appendText(nameBuilder, nickname, 1.0f, 1, if (onwMessage) this.nameColor else 0)

        nameBuilder.append("  ")

        ColorUtils.appendText(nameBuilder, FormatUtils.formatDateTimeSpanned(0x1E, item.sentTime - this.host.lastRoomId, null, false), 0.7f, 0, this.timeColor)

        val paramsItem = ListItemParams(messageId)
        paramsItem.title = nameBuilder
        paramsItem.icon = ChatUtils.createContactBitmap(initiator, item.trackAppCode, service)
        paramsItem.payload = item

        if (onwMessage) {
            val trailingBuilder = SpannableStringBuilder()
            val iconBuilder = IconBuilder()
            // A negative message id, such as -3, gets the synchronize icon and any other, such as
            // 42, the ok icon; MessageBuffer treats the same negative ids as unsynced.
            iconBuilder.iconRes = if (messageId < 0) R.drawable.ic_synchronize else R.drawable.ic_ok
            iconBuilder.color = ThemeColors.getIconColor()
            trailingBuilder.appendImageWithDefaults(iconBuilder.build())
            paramsItem.summary = trailingBuilder
        }

        for (content in item.contents.items) {
            if (content is ChatTextContent) {
                paramsItem.setSubtitle(HtmlUtils.toSpannedDefault(content.text))
            }
        }

        return paramsItem
    }
}
