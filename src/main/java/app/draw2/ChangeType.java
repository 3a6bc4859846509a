/*
 * Kinds of selection content change that a ContentChange carries.
 */
package app.draw2;

public enum ChangeType {
    POINT, SEGMENT_INVALID, SEGMENT_UPDATED
}
