package app.optimize;

import app.error.ErrorInfo;

public final class OptimizeFailed extends OptimizeState {
    /**
     * Stateless singleton: use INSTANCE instead of creating new objects.
     */
    public static final OptimizeFailed INSTANCE = new OptimizeFailed();

    /** What went wrong; {@code null} for {@link #INSTANCE}. */
    public final ErrorInfo error;

    /** Whether the screen offers to run the optimization again. */
    public final boolean canRetry;

    private OptimizeFailed() {
        this(null, false);
    }

    /** A failure with the given error; the screen offers a retry when {@code canRetry} is set. */
    public OptimizeFailed(ErrorInfo error, boolean canRetry) {
        this.error = error;
        this.canRetry = canRetry;
    }
}
