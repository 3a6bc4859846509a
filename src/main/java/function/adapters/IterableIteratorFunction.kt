/*
 * A function value that returns the iterator of any Iterable passed to it.
 */
package function.adapters

val IterableIteratorFunction: (Iterable<*>) -> Any? = Iterable<*>::iterator
