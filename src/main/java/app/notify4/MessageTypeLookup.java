package app.notify4;

import app.zip.ChatMessageType;

/**
 * Finds the chat packet type of a code read from packet JSON.
 */
public final class MessageTypeLookup {

    private MessageTypeLookup() {
    }

    /**
     * The type whose code is [number]; a missing or unknown code throws IllegalArgumentException.
     */
    public static ChatMessageType fromNumber(Number number) {
        if (number != null) {
            int code = number.intValue();
            for (ChatMessageType type : ChatMessageType.VALUES) {
                if (type.code == code) {
                    return type;
                }
            }
        }
        throw new IllegalArgumentException("Unknown chat message type: " + number);
    }
}
