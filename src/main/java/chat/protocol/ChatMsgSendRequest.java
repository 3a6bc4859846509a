/*
 * Outgoing request that sends one message into a room. fillPayload writes the room id, the
 * message's own JSON and the status, and adds rcpntId only when a recipient is given.
 */
package chat.protocol;

import app.zip.ChatMessageType;
import chat.content.LtMessageList;
import json.JsonObject;

public final class ChatMsgSendRequest extends ChatPacket {
    public final long rmId;
    public final LtMessageList message;
    public final int status;
    public final String recipientId;

    public ChatMsgSendRequest(long rmId, int status, LtMessageList message, String recipientId) {
        super(ChatMessageType.CHAT_MSG_SEND);
        this.rmId = rmId;
        this.message = message;
        this.status = status;
        this.recipientId = recipientId;
    }

    @Override
    public final void fillPayload(JsonObject target) {
        target.put("rmId", this.rmId);
        target.put("msg", this.message.toJson());
        target.put("st", this.status);
        String recipientId = this.recipientId;
        // A null recipient leaves the key out rather than sending null.
        if (recipientId != null) {
            target.put("rcpntId", recipientId);
        }
    }
}
