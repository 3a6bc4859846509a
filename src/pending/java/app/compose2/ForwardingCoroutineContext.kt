/*
 * Wraps a coroutine context and passes reads straight through, while each derived context is
 * wrapped again, so a later plus or minusKey still checks the dispatcher. On each derivation it
 * compares the ContinuationInterceptor before and after by identity, and clears the old
 * dispatcher's depth once it leaves.
 */
package app.compose2

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [CoroutineContext] that forwards to [delegate] and resets the depth of a
 * [ResettableElement] dispatcher once it is removed or replaced.
 */
internal class ForwardingCoroutineContext(
    private val delegate: CoroutineContext
) : CoroutineContext {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = delegate.fold(initial, operation)
    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = delegate[key]

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val newDelegate = delegate.minusKey(key)
        val flags = ContextFlags.value
        val oldElement = this[ContinuationInterceptor] as? CoroutineDispatcher
        val newElement = newDelegate[ContinuationInterceptor] as? CoroutineDispatcher
        // The reset happens only when the old dispatcher is a ResettableElement and the new
        // context holds another instance or none; removing, say, a Job keeps the same dispatcher,
        // so its depth stays.
        if (oldElement is ResettableElement && oldElement !== newElement) {
            oldElement.depth = 0
        }
        return ForwardingCoroutineContext(newDelegate)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        val newDelegate = delegate + context

        val flags = ContextFlags.value
        val oldElement = this[ContinuationInterceptor] as? CoroutineDispatcher
        val newElement = newDelegate[ContinuationInterceptor] as? CoroutineDispatcher

        // If the dispatcher has changed (replaced or new instance), reset its depth.
        if (oldElement is ResettableElement && oldElement !== newElement) {
            oldElement.depth = 0
        }

        return ForwardingCoroutineContext(newDelegate)
    }

    /**
     * Compares delegates, and also matches an unwrapped context equal to the delegate; hashCode
     * uses the delegate so it agrees with this.
     */
    override fun equals(other: Any?): Boolean =
        delegate == (if (other is ForwardingCoroutineContext) other.delegate else other)

    override fun hashCode(): Int = delegate.hashCode()

    override fun toString(): String = "ForwardingCoroutineContext(delegate=$delegate)"
}
