/*
 * Lists the history query kinds by their wire codes 1 to 5, each with a one-element handler array.
 * ChatMessageQuery's constructor invokes the first handler with itself. ChatMessagesResponse maps
 * a received qryTyp back to a constant through VALUES.
 */
package chat.protocol;

import app.lookup.CodeLookup;
import kotlin.jvm.functions.Function1;

public enum QueryType {
    GET_LAST_N_MESSAGES(1, new Function1[]{ChatMessageQuery.LAST_MSGS_CODEC}),
    /**
     * Last messages from the specified message id
     */
    GET_LAST_N_MESSAGES_AFTER_MSG(2, new Function1[]{ChatMessageQuery.MSGS_AFTER_CODEC}),
    /**
     * Get messages right before the specified message
     */
    GET_MESSAGES_RIGHT_BEFORE_MSG(3, new Function1[]{ChatMessageQuery.MSGS_AFTER_CODEC}),
    /**
     * The two timestamp kinds share TIMESTAMP_CODEC, as the two message-id kinds share
     * MSGS_AFTER_CODEC.
     */
    GET_MESSAGES_COUNT_NEWER_THAN_TIMESTAMP(4, new Function1[]{ChatMessageQuery.TIMESTAMP_CODEC}),
    GET_LAST_N_MESSAGES_AFTER_TIMESTAMP(5, new Function1[]{ChatMessageQuery.TIMESTAMP_CODEC});

    public static final CodeLookup LOOKUP = new CodeLookup();
    /**
     * Cached result of values(), so scans by code don't clone the array each time.
     */
    public static final QueryType[] VALUES = values();

    public final int code;
    public final Function1[] handlers;

    QueryType(int code, Function1[] handlers) {
        this.code = code;
        this.handlers = handlers;
    }
}
