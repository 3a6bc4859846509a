/*
 * Base for the chat protocol packets here. toJson creates a new object, writes the type code under
 * t, adds err only when it is nonzero, and then lets the subclass append its own fields through
 * fillPayload.
 */
package chat.protocol;

import app.zip.ChatMessageType;
import chat.content.LtJsonMessage;
import json.JsonObject;

public abstract class ChatPacket implements LtJsonMessage {
    public final ChatMessageType type;
    public final short err;

    public ChatPacket(ChatMessageType type) {
        this(type, (short) 0);
    }

    public ChatPacket(ChatMessageType type, short err) {
        super();
        this.type = type;
        this.err = err;
    }

    @Override
    public final JsonObject toJson() {
        JsonObject payload = new JsonObject();
        payload.put("t", this.type.code);
        if (this.err != 0) {
            payload.put("err", this.err);
        }

        // This runs after t and err are set, so a subclass that writes err itself, as
        // ChatSimpleResponse does, replaces the value, even with zero.
        this.fillPayload(payload);
        return payload;
    }

    public abstract void fillPayload(JsonObject target);
}
