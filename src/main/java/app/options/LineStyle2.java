package app.options;

/**
 * Line styles for drawing. The numbered dashed, special, arrow and cross variants are distinct
 * constants that share no property here.
 */
public enum LineStyle2 {

    /**
     * Normal solid line.
     */
    NORMAL,

    /**
     * Dotted line.
     */
    DOTTED,

    /**
     * Dashed line.
     */
    DASHED_1,

    /**
     * Dashed line.
     */
    DASHED_2,

    /**
     * Dashed line.
     */
    DASHED_3,

    /**
     * first special line
     */
    SPECIAL_1,

    /**
     * second special line
     */
    SPECIAL_2,

    /**
     * third special line
     */
    SPECIAL_3,

    /**
     * Arrow
     */
    ARROW_1,

    /**
     * Arrow
     */
    ARROW_2,

    /**
     * Arrow
     */
    ARROW_3,

    /**
     * Cross 1
     */
    CROSS_1,

    /**
     * Cross 2
     */
    CROSS_2
}
