/*
 * Acts as a two-argument function of a receiver and a continuation, and its behavior depends on
 * caseIndex. Every invoke first makes a copy that holds the receiver and then runs it at once on
 * the calling thread; the continuation is ignored. With case 0 the receiver must be an
 * ElmeVioEvent, and block runs only for DEFAULT. With any other case the receiver must be a
 * CoroutineScope, and block runs under that scope's context.
 */
package app.dialog

import app.ui4.ElmeVioEvent
import app.util.LogActionFactory
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import un0.e0_2
import un0.i2_2

class BlockingBridgeLambda(
    val block: () -> Any?,
    val caseIndex: Int
) : (Any?, Continuation<Any?>) -> Any? {
    /**
     * Only copies made by create get a receiver; the original keeps null.
     */
    var receiver: Any? = null

    fun create(receiver: Any?): BlockingBridgeLambda {
        // Any nonzero index becomes 1. For example, 5 becomes 1, and both values take the same
        // else branch.
        val lambda = BlockingBridgeLambda(block, if (caseIndex == 0) 0 else 1)
        lambda.receiver = receiver
        return lambda
    }

    override fun invoke(receiver: Any?, continuation: Continuation<Any?>): Any? {
        return when (caseIndex) {
            0 -> {
                // Case 0 always yields Unit, whatever block returns.
                create(receiver).invokeSuspend(Unit)
                Unit
            }

            else -> create(receiver).invokeSuspend(Unit)
        }
    }

    fun invokeSuspend(result: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val event = receiver as ElmeVioEvent
                if (event == ElmeVioEvent.DEFAULT) {
                    block()
                }
                Unit
            }

            else -> {
                // A receiver that is not a CoroutineScope fails here with a ClassCastException.
                runBlockingBridge(receiver as CoroutineScope)
            }
        }
    }

    /**
     * Runs [block] on the current thread while the job of [scope] is able to interrupt it.
     */
    private fun runBlockingBridge(scope: CoroutineScope): Any? {
        val context = scope.coroutineContext
        try {
            val blocking = i2_2()
            blocking.f = e0_2.q(e0_2.n(context), true, blocking)
            while (true) {
                val unsafe = LogActionFactory.unsafe
                val stateOffset = i2_2.X
                // The state is read with volatile semantics. A 0 is confirmed by compare-and-swap,
                // and a failed swap retries the loop. A 2 or 3 goes straight on to run block.
                val observedState = unsafe.getIntVolatile(blocking, stateOffset)
                if (observedState != 0) {
                    if (observedState != 2 && observedState != 3) {
                        i2_2.o(observedState)
                        throw NullPointerException()
                    }
                } else if (!unsafe.compareAndSwapInt(blocking, stateOffset, observedState, 0)) {
                    continue
                }
                try {
                    return block()
                } finally {
                    // This runs whether block returns or throws.
                    blocking.n()
                }
            }
        } catch (e: InterruptedException) {
            // An interruption during the call is turned into a CancellationException that keeps
            // the InterruptedException as its cause.
            throw CancellationException("Blocking call was interrupted due to parent cancellation")
                .initCause(e)
        }
    }

}
