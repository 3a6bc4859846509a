/*
 * Lists six label placement constants; the enum carries no logic.
 */
package app.overlay;

public enum LabelPosition {
    NO_LABEL,
    START,
    END,
    START_END,
    CENTER,
    AUTO
}
