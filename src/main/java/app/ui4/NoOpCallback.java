package app.ui4;

/**
 * Stateless singleton implementation of {@link ElmeVioEvent}.
 */
public final class NoOpCallback implements ElmeVioEvent {
    /**
     * Shared instance; the class holds no state, so one is enough.
     */
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
