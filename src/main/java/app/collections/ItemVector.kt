package app.collections

/**
 * A growable vector of layout items (the measure results a layout places), Compose's own
 * [androidx.compose.runtime.collection.MutableVector].
 */
typealias ItemVector = androidx.compose.runtime.collection.MutableVector<Any?>
