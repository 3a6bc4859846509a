package app.livetracking.chat

import app.chat.ChatManager
import app.chat.MessageBuffer
import app.dispatch13.SendQueue
import app.error.ErrorInfo
import app.livetracking.LiveTrackingManager
import app.livetracking.LiveTrackingServiceFields
import app.service.connection.ServiceConnectionHandler
import chat.protocol.ChatMessageQuery
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService

/*
 * What ChatViewModel reads from the bound tracking service. The service connection keeps the
 * bound LiveTrackingDradeniaService in its untyped `extra` (ServiceConnectionHandler, type 3), so
 * the model reaches the service's parts through these; a value that is no such service fails the
 * cast.
 */

/** The bound service's send queue, whose owner is the chat model that registered with it. */
internal val Any.sendQueue: SendQueue
    get() = (this as LiveTrackingDradeniaService).sendQueue

/** The bound service's live-tracking manager, which sends the chat queries and counts unread messages. */
internal val Any.dispatcher: LiveTrackingManager
    get() = LiveTrackingServiceFields.trackingManager(this as LiveTrackingDradeniaService)

/** The manager's message buffers, one per room. */
internal val LiveTrackingManager.roomStates: ChatManager
    get() = chatManager

/** The message buffer of room [roomId], created empty on first use. */
internal fun ChatManager.getRoomState(roomId: Long): MessageBuffer = getOrCreateBuffer(roomId)

/**
 * Sets the room that the chat screen watches, as ChatActionHandler does when a room is opened
 * ([ChatManager.setActiveChatId]); null, as the model passes when it is cleared, means that no
 * chat is open, and every room's buffer is cut back to its newest messages.
 */
internal fun ChatManager.setListener(roomId: Long?) = setActiveChatId(roomId)

/** Sends [query] (the last messages of a room, or an older page) to the chat server. */
internal fun LiveTrackingManager.sendQuery(query: ChatMessageQuery) = sendPayload(query)

/** The error's explanation for the user: its [ErrorInfo.message]. */
internal var ErrorInfo.description: CharSequence?
    get() = message
    set(value) {
        message = value
    }

/** The feature that reports the error, shown below its explanation: its [ErrorInfo.details]. */
internal var ErrorInfo.source: CharSequence?
    get() = details
    set(value) {
        details = value
    }

/**
 * The chat model's connection to the tracking service: ServiceConnectionHandler of type 3 with
 * [model] as its target and no service yet, as its own one-model constructor builds it. That
 * constructor and its type-3 branch name the model under the name ChatRoomState, which in this
 * program is the screen-state enum, so the model is handed in through the general constructor.
 */
internal fun ServiceConnectionHandler(model: ChatViewModel): ServiceConnectionHandler =
    ServiceConnectionHandler(3, model, null)
