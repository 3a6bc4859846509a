/*
 * A coroutine key standing for one ThreadLocal: two keys are equal exactly when their ThreadLocals
 * are equal, and the hash follows that instance.
 */
package app.queue

import app.coroutines.core.CoroutineKey

class ThreadLocalKey(val threadLocal: ThreadLocal<*>) : CoroutineKey {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadLocalKey) return false
        if (threadLocal != other.threadLocal) return false
        return true
    }

    override fun hashCode(): Int {
        return threadLocal.hashCode()
    }

    override fun toString(): String {
        return "ThreadLocalKey(threadLocal=$threadLocal)"
    }
}
