/*
 * A function value that returns the iterator of the Source passed to it.
 */
package function.adapters

val SensorIteratorFunction: (Source) -> Any? = Source::iterator
