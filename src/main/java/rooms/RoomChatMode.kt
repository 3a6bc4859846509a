package rooms

/**
 * Chat mode of a live-tracking room; [code] is the byte a room stores (and the item id of the
 * room editor's chat spinner).
 */
enum class RoomChatMode(@JvmField val code: Byte) {
    // everybody in the room may chat
    ENABLED(0),
    // no chat in the room
    DISABLED(1),
    // guests may read the chat, only the owner writes
    GUEST_READ(2);

    val value: Byte
        get() = code
}
