/*
 * Cancellation exception tagged with a kind. Its stack trace is replaced by a shared preset array
 * chosen by kind, instead of capturing the real stack.
 */
package text.span;

import java.util.concurrent.CancellationException;

import app.persistent3.ComposableLambdaFactory;


public abstract class TracedCancellationException extends CancellationException {
    public final int kind;

    public TracedCancellationException(String message, int kind) {
        super(message);
        this.kind = kind;
        // Throwable's constructor calls fillInStackTrace before kind is assigned, so it runs again
        // here with the real kind.
        this.fillInStackTrace();
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (this.kind) {
            case 0:
                this.setStackTrace(ClipDataConverter.EMPTY_STACK_TRACE);
                return this;
            case 1:
                this.setStackTrace(ComposableLambdaFactory.EMPTY_TRACE);
                return this;
            default:
                this.setStackTrace(ComposableLambdaFactory.EMPTY_TRACE);
                return this;
        }
    }
}
