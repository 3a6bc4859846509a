/*
 * A CancellationException that carries a message and an integer hash, and skips stack capture so
 * it is cheap to throw.
 */
package app.session;

import java.util.concurrent.CancellationException;

public final class TimeoutCancellationException extends CancellationException {

    public final String message;

    public final int hash;

    public TimeoutCancellationException(String message, int hash) {
        super(message);
        this.message = message;
        this.hash = hash;
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        // Example: message "Timed out immediately" with hash 42 prints as
        // TimeoutCancellationException(Timed out immediately, 42).
        return "TimeoutCancellationException(" + this.message + ", " + this.hash + ')';
    }
}
