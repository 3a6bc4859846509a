/*
 * Generic acknowledgement decoded from the server: it records which request type it answers and
 * the error code, which is 0 when err is absent.
 */
package chat.protocol;

import app.notify4.MessageTypeLookup;
import app.zip.ChatMessageType;
import json.JsonObject;

public final class ChatSimpleResponse extends ChatPacket {
    public final ChatMessageType requestType;

    public ChatSimpleResponse(JsonObject jsonObject) {
        super(ChatMessageType.CHAT_SIMPLE_RESPONSE, (short) (jsonObject.getNumber("err") != null ? jsonObject.getNumber("err").shortValue() : 0));
        this.requestType = MessageTypeLookup.fromNumber(jsonObject.getNumber("rqstType"));
    }

    @Override
    public final void fillPayload(JsonObject target) {
        target.put("rqstType", this.requestType.code);
        // err is always written here, even when it is 0, unlike the base toJson, which skips a
        // zero.
        target.put("err", this.err);
    }
}
