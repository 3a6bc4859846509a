package widget

/** Told when a font resource has loaded (or failed to). */
typealias FontCallback = androidx.core.content.res.ResourcesCompat.FontCallback
