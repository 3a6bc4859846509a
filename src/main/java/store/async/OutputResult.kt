/*
 * Wraps one nullable result of any type in a data class.
 */
package store.async

data class OutputResult(val result: Any?)
