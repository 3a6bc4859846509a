/*
 * Dialog kinds; DialogBuilder's constructor picks each kind's default buttons.
 */
package app.ui4;

public enum DialogType {
    CLEAR,
    DELETE,
    INFO,
    OVERWRITE,
    QUESTION,
    REMOVE,
    WARNING
}
