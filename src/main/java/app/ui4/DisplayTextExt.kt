package app.ui4

/**
 * Extension form of [ViewUtils.toDisplayTextDefault]: the value (a String, a resource id or
 * rich text) as display text, with images loaded through the app's image getter.
 */
fun Any.toDisplayTextDefault(): CharSequence = ViewUtils.toDisplayTextDefault(this)
