package theme

/**
 * Builder that styles a button's icon (resource, tint, size) and applies it to the view: the
 * project's IconBuilder, under the name the bottom bar uses.
 */
typealias IconStyler = app.graphics.IconBuilder
