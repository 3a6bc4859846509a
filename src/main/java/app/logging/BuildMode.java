/*
 * Lists three build modes, in the order PRODUCTION, DEBUG, PRINT.
 */
package app.logging;

public enum BuildMode {
    PRODUCTION,
    DEBUG,
    PRINT
}
