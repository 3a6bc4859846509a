package app.zip;

/**
 * Type of a live-tracking chat packet, written as "t" into the packet JSON (and as "rqstType" in a
 * simple response naming the request it answers). Codes are numbered in declaration order.
 * ChatMessagesResponse accepts only entries of ordinal 6 (CHAT_MESSAGE) in its message container.
 */
public enum ChatMessageType {
    /**
     * Server's answer to the client's handshake.
     */
    CLIENT_HANDSHAKE_RESPONSE(0),
    /**
     * Client updates its chat session (the rooms it follows).
     */
    CHAT_UPDATE_SESSION(1),
    /**
     * Server's plain answer (error code) to a client request.
     */
    CHAT_SIMPLE_RESPONSE(2),
    /**
     * Client sends a message to a room.
     */
    CHAT_MSG_SEND(3),
    /**
     * Client asks for messages of rooms.
     */
    CHAT_MESSAGE_QUERY(4),
    /**
     * Server's answer to a message query: a container of messages.
     */
    CHAT_MESSAGES_CONTAINER_EX(5),
    /**
     * One chat message, as an entry of a messages container.
     */
    CHAT_MESSAGE(6);

    /**
     * All types, in declaration order, searched when a code is read.
     */
    public static final ChatMessageType[] VALUES = values();

    /**
     * Code written as "t" into the packet JSON.
     */
    public final int code;

    ChatMessageType(int code) {
        this.code = code;
    }
}
