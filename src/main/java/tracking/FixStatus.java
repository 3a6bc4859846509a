package tracking;

/**
 * State of the tilt compensation of an external GNSS receiver: what the user has to do before the
 * tilted pole position can be used. Shown to the user by its name.
 */
public enum FixStatus {
    /** Tilt compensation is switched off in the receiver. */
    DISABLED,
    /** The pole has to be held still. */
    NEED_STATIC,
    /** The receiver has no fix good enough to start. */
    NEED_FIX,
    /** The pole has to be shaken / tilted to initialise. */
    NEED_SHAKING,
    /** Shaking needed, first direction. */
    NEED_SHAKING_DIR1,
    /** Shaking needed, second direction. */
    NEED_SHAKING_DIR2,
    /** Tilt compensation is initialised and in use. */
    READY,
    /** The receiver reported a state not known here. */
    UNKNOWN
}
