/*
 * Calls b on its c_2 queue, then returns a LockHandle wrapping it.
 */
package store.async

import app.concurrency.LockHandle
import app.sync.c_2

class ResultProvider {
    val queue = c_2()

    suspend fun awaitResult(): Any {
        queue.b()
        return LockHandle(queue)
    }
}
