package app.guide.mode;

/**
 * Why a guidance was stopped; posted with the stop (app.events3.DataWrapper) so listeners can
 * tell a real stop from one made only to start a refreshed guide.
 */
public enum StopReason {
    /** the guidance ended (stopped by the user or replaced by another guide) */
    BASIC,
    /** stopped only to restart the same navigation with a recomputed route */
    REFRESH
}
