package app.elmevio.sheet;

/**
 * Helper enum for an actual measuring type that should be used by track editor.
 */
public enum MeasureType {
    /**
     * AREA is declared first, so its ordinal is 0.
     */
    AREA,
    DISTANCE
}
