/*
 * Immutable value holding a room id, its message count and its newest message timestamp. Equality
 * and hashing both cover all three fields, so equal objects hash alike.
 */
package chat.protocol;

import pointer.PointerUtils;
import v1.HashUtils;

public final class RoomMsgCountInfo {
    public final long roomId;
    public final int msgCount;
    public final long newestMessageTimestamp;

    public RoomMsgCountInfo(long roomId, int msgCount, long newestMessageTimestamp) {
        this.roomId = roomId;
        this.msgCount = msgCount;
        this.newestMessageTimestamp = newestMessageTimestamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RoomMsgCountInfo)) {
            return false;
        } else {
            RoomMsgCountInfo info = (RoomMsgCountInfo) other;
            // Compares roomId, then msgCount, then the timestamp; the first mismatch returns
            // false.
            return this.roomId != info.roomId
                    ? false
                    : (this.msgCount != info.msgCount
                    ? false : this.newestMessageTimestamp == info.newestMessageTimestamp);
        }
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so timestamps that differ only in
        // their high bits still change the hash.
        return java.lang.Long.hashCode(this.newestMessageTimestamp)
                + (HashUtils.combine(this.msgCount, java.lang.Long.hashCode(this.roomId) * 31, 31));
    }

    @Override
    public final String toString() {
        // For room 5 with 2 messages, the builder holds "RoomMsgCountInfo(roomId=5, msgCount=2";
        // the timestamp label, value and closing parenthesis are passed to PointerUtils to finish
        // the text.
        StringBuilder builder = new StringBuilder();
        builder.append("RoomMsgCountInfo(roomId=").append(this.roomId).append(", msgCount=").append(this.msgCount);
        return PointerUtils.appendLongAndBuild(builder, ", newestMessageTimestamp=", this.newestMessageTimestamp, ")");
    }
}
