package app.ui4;

/**
 * Types of view lifecycle events.
 */
public enum ViewLifecycleEvent {
    /**
     * Constants are in lifecycle sequence; reordering changes their ordinal values.
     */
    ON_EMPTY,
    ON_ATTACH,
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY_VIEW,
    ON_DESTROY,
    ON_DETACH,
}
