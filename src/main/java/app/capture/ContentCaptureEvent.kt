/*
 * Bundles an id, timestamp, ViewTranslationEvent type and nullable ComponentHolder into one
 * immutable value.
 */
package app.capture

import app.maps.internal.ComponentHolder

/**
 * Generated equality compares all four fields.
 */
data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ViewTranslationEvent,
    val structureCompat: ComponentHolder?
) {

}
