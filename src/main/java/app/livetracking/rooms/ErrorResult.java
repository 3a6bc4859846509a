/*
 * Immutable screen state that carries an error message as annotated text, with equality, hash and
 * string form taken from that message only.
 */
package app.livetracking.rooms;

import app.ui6.AnnotatedText;

/**
 * <p>
 *     State holding an error message.
 * </p>
 *
 */
public final class ErrorResult extends ResultState {

    /**
     * Error message
     */
    public final AnnotatedText msg;

    public ErrorResult(AnnotatedText msg) {
        this.msg = msg;
    }

    /**
     * Two instances are equal when their messages are equal; msg must be non-null, or equals and
     * hashCode throw NullPointerException.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ErrorResult)) return false;
        ErrorResult errorResult = (ErrorResult) obj;
        return msg.equals(errorResult.msg);
    }

    @Override
    public final int hashCode() {
        return msg.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(msg=" + msg + ")";
    }
}
