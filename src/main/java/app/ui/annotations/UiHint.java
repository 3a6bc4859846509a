/*
 * Marker annotation with no members; default CLASS retention, not readable at runtime.
 */
package app.ui.annotations;

public @interface UiHint {
}
