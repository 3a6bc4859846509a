/*
 * Lookups and removals walk the left chain starting from the newest element. plus rebuilds the
 * chain so that an element with a repeated key replaces the old one. Any ContinuationInterceptor
 * ends up as the outermost element, where get finds it first.
 */
package app.coroutines.core

import java.io.Serializable

/**
 * Coroutine context made of a [left] context and one more [element].
 *
 * Nested contexts form a chain of left contexts, which is walked in loops
 * instead of recursion.
 */
internal class CombinedContext(
    val element: CoroutineElement,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun get(key: CoroutineKey): CoroutineElement? {
        var cur = this
        while (true) {
            // The newest element is checked first, so older elements are reached only when it does
            // not match.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // A left context that is not a CombinedContext ends the chain, so its own get
                // finishes the search.
                return next[key]
            }
        }
    }

    /**
     * The left side is folded first, so operation sees the elements oldest-first. For
     * CombinedContext(c, CombinedContext(b, a)), the order is a, b, c.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R =
            operation(left.fold(initial, operation), element)

    override fun plus(context: CoroutineContext): CoroutineContext =
            if (context === EmptyContext.instance)  this else
                context.fold(this) { acc, element ->
                    val removed = acc.minusKey(element.key)
                    // If an interceptor is present, it is pulled out and placed back outside the
                    // new element.
                    val contextElem = removed[ContinuationInterceptor]
                    if (contextElem == null)
                        CombinedContext(element, removed)
                    else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        // When only the interceptor was left, the element itself becomes the left
                        // context, so no node ever has an empty left.
                        if (left === EmptyContext.instance)
                            CombinedContext(contextElem, element)
                        else
                            CombinedContext(contextElem, CombinedContext(element, left))
                    }
                }

    override fun minusKey(key: CoroutineKey): CoroutineContext {
        // plus keeps keys unique, so one match is enough and the left context is returned without
        // this element.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Reuses this node when nothing was removed below it.
            newLeft === left -> this
            // A node whose left side became empty collapses to its single element.
            newLeft === EmptyContext.instance -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Counts the elements by walking the chain of left contexts.
    private fun size(): Int {
        var cur = this
        // Starts at 2 because every node has an element plus a non-empty left end. For
        // CombinedContext(c, CombinedContext(b, a)), the result is 3.
        var size = 2
        while (true) {
            cur = (cur.left as? CombinedContext) ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineElement): Boolean = get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The cast relies on the chain always ending in a single element.
                return contains(next as CoroutineElement)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // The check ignores order: the two contexts are equal when they have the same size and
        // every element of this one is found in the other.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    /**
     * Unrolls to the sum of all element hashes, which is independent of order, as equals is.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Lists the elements oldest-first, for example "[a, b, c]".
     */
    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
