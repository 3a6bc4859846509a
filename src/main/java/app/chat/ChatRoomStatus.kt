package app.chat

/**
 * The chat model's room status, which the service connection sets to NO_ROOM when the running
 * tracking has no room with the chat enabled: the chat screen's state enum, whose NO_ROOM shows
 * the "no private rooms" panel.
 */
typealias ChatRoomStatus = app.livetracking.chat.ChatRoomState
