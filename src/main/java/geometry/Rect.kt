package geometry

/**
 * A rectangle in pixels whose sides may be NaN for "not given": Compose's
 * [androidx.compose.ui.geometry.Rect] under the name that its callers use.
 */
typealias Rect = androidx.compose.ui.geometry.Rect
