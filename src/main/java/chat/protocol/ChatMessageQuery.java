/*
 * Builds an outgoing message-history query for a list of rooms and writes its fields into the JSON
 * that the base packet's toJson starts. The constructor clears the reference message id when mask
 * bit 4 is set and the reference time when bit 8 is set. It then stores the values with a fixed
 * count and runs the query type's first handler on the new object. fillPayload always writes
 * rmIds, qryTyp and msgCnt, and writes the two reference values only when they are non-null.
 */
package chat.protocol;

import app.cache.dialog.LambdaDispatcher;
import app.zip.ChatMessageType;
import java.util.AbstractCollection;
import java.util.List;
import json.JsonArray;
import json.JsonObject;

public final class ChatMessageQuery extends ChatPacket {
    /**
     * Dispatchers shared through QueryType: LAST_MSGS_CODEC serves the first constant,
     * MSGS_AFTER_CODEC the next two, TIMESTAMP_CODEC the last two.
     */
    public static final LambdaDispatcher LAST_MSGS_CODEC = new LambdaDispatcher(19);
    public static final LambdaDispatcher MSGS_AFTER_CODEC = new LambdaDispatcher(20);
    public static final LambdaDispatcher TIMESTAMP_CODEC = new LambdaDispatcher(21);

    public final List roomIds;
    public final QueryType queryType;
    public final int msgCount;
    public final Long refMsgId;
    public final Long refTime;

    public ChatMessageQuery(QueryType queryType, List roomIds, Long refMsgId, Long refTime, int defaultsMask) {
        super(ChatMessageType.CHAT_MESSAGE_QUERY);
        // Bits of the mask select parameters that fall back to their default
        if ((defaultsMask & 4) != 0) {
            refMsgId = null;
        }
        if ((defaultsMask & 8) != 0) {
            refTime = null;
        }

        this.queryType = queryType;
        this.roomIds = roomIds;
        this.refMsgId = refMsgId;
        this.refTime = refTime;
        // The count is always 20, because the constructor has no parameter for it.
        this.msgCount = 20;

        ((Boolean) queryType.handlers[0].invoke(this)).booleanValue();
    }

    @Override
    public final void fillPayload(JsonObject target) {
        AbstractCollection payload = new JsonArray();

        payload.addAll(this.roomIds);
        target.put("rmIds", payload);
        target.put("qryTyp", queryType.code);
        target.put("msgCnt", msgCount);
        Number ref = this.refMsgId;
        // Absent references are left out rather than written as null, so a query built with mask
        // bit 4 carries no refMsgId key.
        if (ref != null) {
            target.put("refMsgId", ref.longValue());
        }

        ref = this.refTime;
        if (ref != null) {
            target.put("refTime", ref.longValue());
        }
    }
}
