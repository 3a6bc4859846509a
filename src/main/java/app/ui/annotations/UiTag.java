/*
 * Marker annotation with no elements; default retention, so it is absent at runtime.
 */
package app.ui.annotations;

public @interface UiTag {
}
