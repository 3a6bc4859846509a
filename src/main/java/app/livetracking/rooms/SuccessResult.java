/*
 * Immutable screen state that carries a success message as annotated text, with equality, hash and
 * string form taken from that message only.
 */
package app.livetracking.rooms;

import app.ui6.AnnotatedText;

/**
 * <p>
 *     State holding a success message.
 * </p>
 *
 */
public final class SuccessResult extends ResultState {

    /**
     * Success message
     */
    public final AnnotatedText msg;

    public SuccessResult(AnnotatedText msg) {
        this.msg = msg;
    }

    /**
     * Two instances are equal when their messages are equal; msg must be non-null, or equals and
     * hashCode throw NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SuccessResult)) return false;
        SuccessResult successResult = (SuccessResult) obj;
        return msg.equals(successResult.msg);
    }

    @Override
    public final int hashCode() {
        return msg.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(msg=" + msg + ")";
    }
}
