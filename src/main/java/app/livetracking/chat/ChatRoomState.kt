package app.livetracking.chat

/**
 * State of the live-tracking chat screen. The chat activity switches on the ordinals (1 hides the
 * loading, 3 and 4 show the info panel, 6 shows the messages), so the order is fixed.
 */
enum class ChatRoomState {
    /** Service not bound yet or messages still downloading: loading is shown. */
    UNINITIALIZED,

    /** Started while offline: cached messages (or the no-internet panel) are shown. */
    START_UP_NO_INTERNET,

    /** Chat not possible (e.g. live tracking not running); the error info is shown. */
    ERROR,

    /** The tracking has no room to chat in (all its rooms have the chat disabled). */
    NO_ROOM,

    /** The room has no message yet; the first one may be sent. */
    NO_MESSAGES,

    /** The connection was lost after the messages were loaded. */
    NO_INTERNET,

    /** Messages loaded and shown. */
    OK
}
