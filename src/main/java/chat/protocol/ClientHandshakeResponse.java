/*
 * Holds the server's answer to a client handshake: a device id, the server time and a new-message
 * time, each read from the incoming JSON, and writes the same three keys back out.
 */
package chat.protocol;

import app.zip.ChatMessageType;
import java.util.Objects;
import json.JsonObject;

public final class ClientHandshakeResponse extends ChatPacket {
    public final String devId;
    public final long serverTime;
    public final long newMsgTime;

    public ClientHandshakeResponse(JsonObject jsonObject) {
        super(ChatMessageType.CLIENT_HANDSHAKE_RESPONSE);
        // A missing devId fails at once with a NullPointerException instead of storing null.
        this.devId = Objects.requireNonNull(jsonObject.getString("devId"));
        this.serverTime = jsonObject.getNumber("srvTime").longValue();
        this.newMsgTime = jsonObject.getNumber("newMsgTime").longValue();
    }

    @Override
    public final void fillPayload(JsonObject target) {
        target.put("devId", this.devId);
        target.put("srvTime", this.serverTime);
        target.put("newMsgTime", this.newMsgTime);
    }
}
