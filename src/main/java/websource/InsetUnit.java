package websource;

/**
 * Units in which a view's size is given.
 */
public enum InsetUnit {

    /**
     * Constant order fixes each value's ordinal.
     */
    FRACTION,

    PIXELS,

    INSET_PIXELS,
}
