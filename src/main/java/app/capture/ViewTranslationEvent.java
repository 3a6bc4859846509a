/*
 * Two view events: a view appearing or a view disappearing.
 */
package app.capture;

public enum ViewTranslationEvent {
    VIEW_APPEAR,
    VIEW_DISAPPEAR
}
