package app.sizing;

/**
 * Precision of a resolved size.
 */
public enum Precision {
    /**
     * Only two precisions exist. EXACT has ordinal 0 and INEXACT has ordinal 1.
     */
    EXACT,

    INEXACT;


}
