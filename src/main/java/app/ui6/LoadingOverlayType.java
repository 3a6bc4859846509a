/*
 * Three loading overlay modes: none, gray background, or circular progress indicator.
 */
package app.ui6;

public enum LoadingOverlayType {
    NONE,
    GRAY_BACKGROUND,
    CIRCULAR_PROGRESS_INDICATOR
}
