package app.service.connection

import app.chat.ChatManager
import app.dispatch13.SendQueue
import app.form.showLoading
import app.livetracking.LiveTrackingManager
import app.livetracking.LiveTrackingServiceFields
import app.livetracking.chat.ChatRoomState
import app.livetracking.chat.ChatViewModel
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * What the chat branch of ServiceConnectionHandler (type 3) reads and calls on the chat model and
 * on the bound tracking service, under the names it uses.
 */

/** The model's room status: its load state, which the chat screen shows (NO_ROOM: no chat room). */
internal var ChatViewModel.status: ChatRoomState
    get() = loadState
    set(value) {
        loadState = value
    }

/** The id of the room that the chat shows: the model's active room. */
internal var ChatViewModel.selectedRoomId: Long?
    get() = activeRoomId
    set(value) {
        activeRoomId = value
    }

/** The published id of the shown room, which the screen observes (toolbar title, send controls). */
internal val ChatViewModel.selectedRoomIdState: MutableStateFlow<Long?>
    get() = roomIdState

/** The model's own connection to the tracking service. */
internal val ChatViewModel.connection: ServiceConnectionHandler
    get() = serviceConnection

/**
 * Shows room [roomId]: its unread count is cleared and the shown list is marked changed, as when
 * the user picks a room (ChatActionHandler case 0); the connection has already stored and
 * published the id and told the chat session.
 */
internal fun ChatViewModel.selectRoom(roomId: Long) = openRoom(roomId)

/**
 * Joins room [roomId] once the service is ready: its latest messages are asked from the server,
 * or an older page when the buffer holds fewer than 20.
 */
internal fun ChatViewModel.joinRoom(roomId: Long) = loadLatestMessages(roomId)

/**
 * The model learns that its service connection changed: once connected it starts the chat again
 * (the tracking check, the nickname and the list state; the screen's own start ran before the
 * service was bound); while not connected it waits in loading.
 */
internal fun ChatViewModel.updateConnection(connected: Boolean) {
    if (connected) {
        startChat(true)
    } else {
        uiController.showLoading()
    }
}

/**
 * The service's slot for the chat model that owns its chat callbacks (SendQueue kind 7, which the
 * tracking manager reads as its room store).
 */
internal val LiveTrackingDradeniaService.chatBridge: SendQueue
    get() = sendQueue

/** The model registered in the slot; the model clears it again when it is cleared itself. */
internal var SendQueue.listener: Any?
    get() = owner
    set(value) {
        owner = value
    }

/** The service's live-tracking manager, which holds the chat session. */
internal val LiveTrackingDradeniaService.connectionState: LiveTrackingManager
    get() = LiveTrackingServiceFields.trackingManager(this)

/** The chat session of the tracking: the manager's chat, with one message buffer per room. */
internal val LiveTrackingManager.chatSession: ChatManager?
    get() = chatManager

/** The room that the chat session has open ([ChatManager.setActiveChatId]). */
internal var ChatManager.roomId: Long?
    get() = lastChatId
    set(value) {
        setActiveChatId(value)
    }
