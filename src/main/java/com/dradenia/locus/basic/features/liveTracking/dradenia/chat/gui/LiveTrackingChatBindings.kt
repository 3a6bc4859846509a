package com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui

import android.os.Handler
import android.view.View
import app.chat.MessageBuffer
import app.listing.ListItemParams
import app.livetracking.chat.ChatMessageAdapter
import app.livetracking.chat.ChatViewModel
import chat.protocol.DataFilter2
import com.dradenia.locus.api.livetracking.items.Room
import kotlinx.coroutines.flow.StateFlow

/*
 * The names the chat screen reads, on the chat classes that hold them.
 *
 * The screen observes three streams of its view model, each with its own ChatActionHandler case:
 * messages (case 4, the message list as a loading state, the view model's uiController), errors
 * (case 5, the id of the selected room, [ChatViewModel.roomIdState]) and states (case 6, Unit
 * when the shown list changed, [ChatViewModel.selectedRoomState]).
 */

/** The selected room's id, handed to ChatActionHandler case 5 (toolbar title, send controls). */
internal val ChatViewModel.errors: StateFlow<Long?>
    get() = roomIdState

/** Unit each time the shown room or list changed, handed to ChatActionHandler case 6 (menu). */
internal val ChatViewModel.states: StateFlow<Unit>
    get() = selectedRoomState

/**
 * Request key of the fragment results that the screen listens to: the search dialog that
 * ChatActionHandler case 2 opens is given [ChatViewModel.sessionId] as its key.
 */
internal val ChatViewModel.resultRequestKey: String
    get() = sessionId

/** Rooms in which the user may chat, offered by the room choice in the menu. */
internal val ChatViewModel.subscriptionItems: List<Room>
    get() = rooms

/** The messages of the buffer, oldest first. */
internal val MessageBuffer.items: ArrayList<ListItemParams>
    get() = messages

/** Count of unread messages of the room (reset when the room is opened). */
val Room.RoomMessageInfo.unread: Int
    get() = messageCount

/** The device id of the user who sent the message. */
val DataFilter2.uploaderInfo: String?
    get() = senderId

/** Progress shown above the list while older messages load (the adapter's header). */
internal val ChatMessageAdapter.messageLoadingProgress: View
    get() = progressBar

/** Hint shown below the list when messages can't be loaded (the adapter's footer). */
internal val ChatMessageAdapter.messageLoadingError: View
    get() = layout

/** Handler of the main thread that the screen posts its delayed list work to. */
val LiveTrackingChatActivity.handler: Handler
    get() = mainHandler
