/*
 * Runs one suspending call on owner.m1 for each caseIndex, as a two-argument suspend lambda whose
 * startTime holds the long passed to that call. Both invoke and create always build a fresh
 * instance with label 0 and run invokeSuspend on it, so the receiver itself only serves as a
 * template. invokeSuspend sets label to 1 before making the call. If the call suspends, it returns
 * COROUTINE_SUSPENDED, and the later resumption comes back in with label 1, rethrows any failure
 * and finishes. Cases 1 to 3 finish with Unit, while case 0 passes on whatever the call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.coroutines7

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend lambdas of [z1.d3_2] merged into one class; [caseIndex] selects the body.
 */
class TimedSuspendFunction(
    val owner: z1.d3_2,
    var startTime: Long,
    completion: Continuation<*>?,
    val caseIndex: Int
) : SuspendLambda(2, completion as Continuation<Any?>?), (Any?, Any?) -> Any? {

    /**
     * State machine label: 0 before the first run, 1 after the suspending call.
     */
    var label: Int = 0

    /**
     * Makes a case 0 instance with startTime 0; callers set startTime afterwards.
     */
    constructor(owner: z1.d3_2, completion: Continuation<*>?) : this(owner, 0L, completion, 0)

    /**
     * Case 0 reads startTime from the first argument's a value. Cases 1 and 2 copy this instance's
     * startTime, and any other index, negative ones included, becomes case 3 with the copied
     * startTime.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        0 -> {
            val func = TimedSuspendFunction(owner, completion)
            func.startTime = (value as c4.b_2).a
            func
        }

        1 -> {
            TimedSuspendFunction(owner, startTime, completion, 1)
        }

        2 -> {
            TimedSuspendFunction(owner, startTime, completion, 2)
        }

        else -> {
            TimedSuspendFunction(owner, startTime, completion, 3)
        }
    } as Continuation<Unit>

    /**
     * Case 0 takes startTime from p1 rather than from this instance. The other cases cast p1 to
     * CoroutineScope and go through create. In both paths the first resume value is Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> {
            val drag = (p1 as c4.b_2).a
            val cont = p2 as Continuation<*>
            val func = TimedSuspendFunction(owner, cont)
            func.startTime = drag
            func.invokeSuspend(Result.success<Any?>(Unit))
        }

        1 -> {
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as TimedSuspendFunction)
                .invokeSuspend(Result.success<Any?>(Unit))
        }

        2 -> {
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as TimedSuspendFunction)
                .invokeSuspend(Result.success<Any?>(Unit))
        }

        else -> {
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as TimedSuspendFunction)
                .invokeSuspend(Result.success<Any?>(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (caseIndex) {
            0 -> {
                val func = owner
                val ret = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val timeout = startTime
                        // The label has to be set before the call. If the call suspends, the
                        // resumption runs this method again and must land in branch 1 instead of
                        // repeating the call.
                        label = 1
                        // The call's value is returned unchanged, whether or not it is
                        // COROUTINE_SUSPENDED.
                        z1.x2_2.c(func.m1, timeout, this)
                            .let { if (it === ret) ret else it }
                    }

                    // After a resumption, a failed result is rethrown; otherwise the resumed value
                    // itself is returned.
                    1 -> result.getOrThrow()
                    else -> {
                        // Any label other than 0 or 1 goes to ThrowHelpers.illegalState, and null
                        // is returned if that call returns.
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            1 -> {
                val state = owner
                val ret = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = state.m1
                        // The startTime goes into a c3_2 with a null second value, which is passed
                        // together with UserInput.
                        val pair = z1.c3_2(startTime, null)
                        label = 1
                        // A suspension is handed back as is, while a direct return is replaced by
                        // Unit.
                        if (job.g(x1.g1_2.UserInput, pair, this) === ret) {
                            ret
                        } else Unit
                    }

                    1 -> {
                        // After a resumption only a failure is rethrown; the resumed value is
                        // dropped and the case returns Unit.
                        result.getOrThrow()
                        Unit
                    }
                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            2 -> {
                val state = owner
                val ret = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = state.m1
                        val amount = startTime
                        label = 1
                        // Cases 2 and 3 make the same call on m1 with startTime. They differ only
                        // in the Boolean, which is true here and false in case 3.
                        if (job.c(amount, true, this) === ret) {
                            ret
                        } else Unit
                    }

                    1 -> {
                        result.getOrThrow()
                        Unit
                    }
                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            else -> {
                val state = owner
                val ret = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = state.m1
                        val timestamp = startTime
                        label = 1
                        // Like case 2, but with false as the Boolean; a direct return becomes Unit
                        // and a suspension is returned as is.
                        if (job.c(timestamp, false, this) === ret) {
                            ret
                        } else Unit
                    }

                    1 -> {
                        result.getOrThrow()
                        Unit
                    }
                    else -> {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
        }
}
