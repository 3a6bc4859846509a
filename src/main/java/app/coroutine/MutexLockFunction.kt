package app.coroutine

import kotlinx.coroutines.sync.Mutex

/**
 * Helper to store [Mutex.lock] "no owner" behavior.
 */
val lockWithoutOwnerFunction: suspend (Mutex) -> Unit = ::lockWithoutOwner

/**
 * Lock [mutex] without any owner.
 */
private suspend fun lockWithoutOwner(mutex: Mutex) {
    // No owner is passed, so the lock is not tied to any caller.
    mutex.lock()
}
