package functions

/**
 * A callback with no arguments and no result: what MultiTypeHolder keeps in its third slot and
 * runs when a point-panel action is done (finish / runAndPostUpdate), or removes from a callback
 * list (removeCallback).
 */
typealias Action0 = () -> Unit
