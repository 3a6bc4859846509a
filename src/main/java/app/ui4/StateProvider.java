package app.ui4;

/**
 * Provider of a state.
 */
public interface StateProvider {

    /**
     * Get the current state.
     */
    AnalyticsParams getState();
}
