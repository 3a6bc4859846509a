/*
 * Presets for DialogBuilder's constructor, setting cancelability and a default negative button.
 */
package app.dialog;

public enum DialogType {
    BASIC,
    INFO,
    QUESTION,
    WARNING;

    DialogType() {}
}
