/*
 * Decodes a server reply holding a batch of chat messages and can encode it again. The constructor
 * reads err, using 0 when it is absent, and requires msgs. It parses each element and accepts it
 * only when its t field maps to the type with ordinal 6, wrapping it in DataFilter2; any other
 * type throws. It then resolves qryTyp by scanning QueryType.VALUES for a matching code, throwing
 * when none matches.
 */
package chat.protocol;

import jsonutils.JsonUtils;
import app.locus.core.AppHelpers;
import app.notify4.MessageTypeLookup;
import app.zip.ChatMessageType;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Objects;
import json.JsonArray;
import json.JsonObject;

public final class ChatMessagesResponse extends ChatPacket {
    public final QueryType queryType;
    public final DataFilter2[] messages;

    public ChatMessagesResponse(JsonObject jsonObject) {
        super(ChatMessageType.CHAT_MESSAGES_CONTAINER_EX, (short) (jsonObject.getNumber("err") != null ? jsonObject.getNumber("err").shortValue() : 0));
        Object rawMessages = jsonObject.get("msgs");
        Objects.requireNonNull(rawMessages);
        ArrayList payload = (JsonArray) rawMessages;
        ArrayList messages = new ArrayList<>(AppHelpers.sizeOrDefault(payload, 10));

        for (Object next : payload) {
            // Each element is turned into its string form and parsed as a JSON object instead of
            // being cast.
            String cs = next.toString();
            JsonObject dataFilter1 = JsonUtils.parseObject(cs);
            ChatMessageType type = MessageTypeLookup.fromNumber(dataFilter1.getNumber("t"));
            if (type.ordinal() == 6) {
                messages.add(new DataFilter2(dataFilter1));
            } else {
                util.ThrowHelpers.illegalArgument("Invalid receive message type");
                throw null;
            }
        }

        this.messages = (DataFilter2[]) messages.toArray(new DataFilter2[0]);
        int code = jsonObject.getNumber("qryTyp").intValue();
        QueryType found = null;
        // Example: qryTyp 3 stops the scan at GET_MESSAGES_RIGHT_BEFORE_MSG; qryTyp 9 matches
        // nothing, leaves found null and throws.
        for (QueryType type : QueryType.VALUES) {
            if (type.code == code) {
                found = type;
                break;
            }
        }
        if (found == null) {
            util.ThrowHelpers.noSuchElement("Array contains no element matching the predicate.");
            throw null;
        }
        this.queryType = found;
    }

    @Override
    public final void fillPayload(JsonObject target) {
        AbstractCollection payload = new JsonArray();
        DataFilter2[] items = this.messages;
        // Messages are written in the order they were received.
        for (DataFilter2 message : items) {
            payload.add(message.toJson());
        }

        target.put("qryTyp", this.queryType.code);
        target.put("msgs", payload);
    }
}
