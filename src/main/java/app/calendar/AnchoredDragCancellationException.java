/*
 * Cancellation exception with a fixed message. fillInStackTrace installs a shared empty trace
 * instead of capturing the stack, which keeps creating and throwing it cheap.
 */
package app.calendar;

import java.util.concurrent.CancellationException;

public final class AnchoredDragCancellationException extends CancellationException {
    public AnchoredDragCancellationException() {
        super("Anchored drag finished");
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(app.persistent3.ComposableLambdaFactory.EMPTY_TRACE);
        return this;
    }
}
