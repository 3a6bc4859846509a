/*
 * Value holder, with final fields, for a live-tracking payload waiting to be sent, its content
 * type code and the time it was pushed; it defines equality, hashing and a readable string form.
 */
package app.chat;

import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable;

import chat.content.StorableType;

/**
 * A payload that is still waiting to be sent.
 */
public final class LtChatUnsentPayload {
    public final LtWsStorable payload;
    public final int payloadContentTypeCode;
    public final long pushedTimestamp;

    public LtChatUnsentPayload(LtWsStorable payload, int payloadContentTypeCode, long pushedTimestamp) {
        this.payload = payload;
        this.payloadContentTypeCode = payloadContentTypeCode;
        this.pushedTimestamp = pushedTimestamp;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof LtChatUnsentPayload)) {
            return false;
        } else {
            LtChatUnsentPayload other = (LtChatUnsentPayload)object;
            // The payload is compared by reference, so two holders with equal but distinct payload
            // objects are not equal.
            if (this.payload != other.payload) {
                return false;
            } else if (this.payloadContentTypeCode != other.payloadContentTypeCode) {
                return false;
            } else if (this.pushedTimestamp != other.pushedTimestamp) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The fixed LT_WS_STORABLE constant shifts every hash alike without affecting equality;
        // using the payload's hashCode stays consistent, since the same reference always gives the
        // same hash.
        int result = this.payload.hashCode();
        result = result * 31 + StorableType.LT_WS_STORABLE.hashCode();
        result = result * 31 + this.payloadContentTypeCode;
        result = result * 31 + Long.hashCode(this.pushedTimestamp);
        return result;
    }

    @Override
    public final String toString() {
        LtWsStorable p1 = this.payload;
        // payloadType is printed from the constant, as the class has no field for it.
        StorableType pT = StorableType.LT_WS_STORABLE;
        int pCTC = this.payloadContentTypeCode;
        long pT2 = this.pushedTimestamp;
        StringBuilder sb = new StringBuilder();
        sb.append("LtChatUnsentPayload(payload=");
        sb.append(p1);
        sb.append(", payloadType=");
        sb.append(pT);
        sb.append(", payloadContentTypeCode=");
        sb.append(pCTC);
        sb.append(", pushedTimestamp=");
        sb.append(pT2);
        sb.append(")");
        return sb.toString();
    }
}
