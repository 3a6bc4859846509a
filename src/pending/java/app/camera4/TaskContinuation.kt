/*
 * Runs one of four one-argument suspend bodies, chosen by kind: clear a captured ObjectRef, await
 * a job's latch, run a SwitchedTask, or perform a DeferredAction. invoke builds a fresh copy
 * through create, tied to the caller's continuation, then starts invokeSuspend on that copy with a
 * unit result.
 */
package app.camera4

import app.actions.DeferredAction
import app.config.IndexedAction
import kotlin.coroutines.Continuation as Continuation2
import app.coroutines3.ArityContinuation
import app.locus.util3.AppUtils
import app.map.controls.SwitchedTask
import app.values.Unit2
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import kotlin.jvm.functions.Function1

/**
 * Single-argument suspend lambda whose body is selected by [kind]; [target] is the captured value.
 */
public class TaskContinuation(
    public val target: Any?,
    completion: Continuation2<Any?>?,
    public val kind: Int,
) : ArityContinuation(1, completion), Function1<Any?, Any?> {
    /**
     * Copies keep target and kind. Each cast checks target against the type its kind expects, so a
     * mismatched target throws ClassCastException here. Any kind other than 0, 1 or 2 yields a
     * kind 3 copy.
     */
    @Suppress("UNCHECKED_CAST")
    override public fun create(completion: Continuation2<*>): Continuation2<Unit> = when (kind) {
        0 -> TaskContinuation(
            target as b0_2<Any?>,
            completion as Continuation2<Any?>,
            0,
        )
        1 -> TaskContinuation(
            target as AwaitableJob,
            completion as Continuation2<Any?>,
            1,
        )
        2 -> TaskContinuation(
            target as SwitchedTask,
            completion as Continuation2<Any?>,
            2,
        )
        else -> TaskContinuation(
            target as DeferredAction,
            completion as Continuation2<Any?>,
            3,
        )
    }

    /**
     * Each call runs on a new instance. Kinds 1 and 3 drop the body's return value and return
     * Unit2, while kinds 0 and 2 pass it through.
     */
    override public operator fun invoke(continuation: Any?): Any? {
        val unit = Unit2
        val c = continuation as Continuation2<*>
        return when (kind) {
            0 -> (create(c) as TaskContinuation).invokeSuspend(Result.success(unit))
            1 -> {
                (create(c) as TaskContinuation).invokeSuspend(Result.success(unit))
                unit
            }
            2 -> (create(c) as TaskContinuation).invokeSuspend(Result.success(unit))
            else -> {
                (create(c) as TaskContinuation).invokeSuspend(Result.success(unit))
                unit
            }
        }
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? = when (kind) {
        // Nulls element on the shared ObjectRef, so every holder of that ref then sees null.
        0 -> {
            // Every branch hands the resumed result to AppUtils.throwIfError before it touches
            // target.
            AppUtils.throwIfError(`$result`)
            (target as b0_2<Any?>).element = null
            SuspendResult(null, IndexedAction(13), 1)
        }
        1 -> {
            AppUtils.throwIfError(`$result`)
            (target as AwaitableJob).latch.await()
            Unit2
        }
        2 -> {
            AppUtils.throwIfError(`$result`)
            (target as SwitchedTask).invoke()
        }
        else -> {
            AppUtils.throwIfError(`$result`)
            (target as DeferredAction).perform()
            Unit2
        }
    }
}
