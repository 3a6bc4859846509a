package app.values

/**
 * A float read on demand: the value source that ActionHandler kind 10 hands to a list collector
 * (a semantics action of the `(MutableList<Float>) -> Boolean` shape that appends the current
 * value and returns true).
 */
typealias FloatSource = () -> Float
