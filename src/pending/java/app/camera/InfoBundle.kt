package app.camera

import app.config.ConfigTemplate

/**
 * Bundle of options, tags, listeners and an optional template.
 */
data class InfoBundle(
    val options: CameraConfigImpl = CameraConfigImpl(0),
    val tags: Map<Any?, Any?> = LinkedHashMap(),
    val listeners: Set<Any?> = LinkedHashSet(),
    var template: ConfigTemplate? = null,
)
