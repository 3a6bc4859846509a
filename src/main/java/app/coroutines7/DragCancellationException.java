package app.coroutines7;

import java.util.concurrent.CancellationException;

import app.persistent3.ComposableLambdaFactory;

/**
 * Ends a running drag job when a newer drag replaces it (the counterpart of the anchored-drag
 * signal, for the other drag modes). It is a control signal, so it carries no stack trace.
 */
public final class DragCancellationException extends CancellationException {
    public DragCancellationException() {
        super("Drag cancelled");
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(ComposableLambdaFactory.EMPTY_TRACE);
        return this;
    }
}
