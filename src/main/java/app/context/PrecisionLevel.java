package app.context;

/**
 * Ordered LOW to HIGH, so comparing ordinals compares precision.
 */
public enum PrecisionLevel {
    /**
     * Low precision.
     */
    LOW,
    /**
     * Medium precision.
     */
    MEDIUM,
    /**
     * High precision.
     */
    HIGH
}
