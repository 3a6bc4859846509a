package app.ui.actions

/**
 * What the point detail does right after it opens. It travels by ordinal (the "afterStartAction"
 * argument, read back with 0 = [NOTHING] when absent), so the order of the entries is part of the
 * saved state.
 */
enum class PointDetailsAction {
    /** Only show the point. */
    NOTHING,

    /** Open the "log your visit" of a geocache point (the "gc_log_your_visit" intent task). */
    GC_LOG_YOUR_VISIT,
}
