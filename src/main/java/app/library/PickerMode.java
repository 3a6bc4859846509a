/*
 * Four constants; their ordinals follow declaration order, with BASIC as 0.
 */
package app.library;

public enum PickerMode {
    BASIC,
    FOLDER_PICKER,
    POINT_PICKER,
    TRACK_PICKER;
}
