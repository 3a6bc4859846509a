/*
 * Runs one of several suspendable actions in a single continuation class, with kind choosing the
 * branch in both create and invokeSuspend, and subject, first and second cast to different types
 * per kind. Calling invoke builds a fresh copy through create and starts it with a successful Unit
 * result. Each branch makes exactly one possibly-suspending call, recording label 1 before it, so
 * a later resume finishes the branch instead of starting over. Kind 0 animates an Animator, kind 1
 * calls a three-argument function and then clears a BooleanRef, kind 2 runs a chart entry's
 * onStart and onEnd, and any other kind animates a float from zero.
 */
package app.map.state

import app.animation.AnimationSpec
import app.animation.Animations
import app.attributes.AttributeMap
import app.cache3.CartesianChartEntry
import app.cache3.CartesianChartModel
import app.cache3.CartesianChartStore
import app.locus.util3.AppUtils
import kotlin.coroutines.Continuation as Continuation2
import app.coroutines3.ArityContinuation
import coroutines.CoroutineLauncher
import app.gallery.ComposableLambda
import app.geometry2.Offset
import app.gestures.GestureScope
import app.values.Unit2
import coroutines.blocks.CoroutineSingletons
import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import org.sqlite.core.SqliteLog
import util.uuid.Uuid

/**
 * Suspend lambda shared by several float-driven actions; [kind] selects which one runs.
 */
class FloatAnimationAction(
    var subject: Any?,
    val startValue: Float,
    val first: Any?,
    val second: Any?,
    completion: Continuation2<Any?>?,
    val kind: Int
) : ArityContinuation(2, completion), Function2<Any?, Continuation2<*>?, Any?> {
    /**
     * Resume state: 0 means the branch has not run, 1 means its suspending call was made, and any
     * other value reaches the failure branch in invokeSuspend.
     */
    var label = 0

    /**
     * Copies the captured fields into a new instance bound to the given completion, so each
     * invocation keeps its own label; value is ignored for kinds 0 to 2.
     */
    override fun create(value: Any?, completion: Continuation2<*>): Continuation2<Unit> {
        return when (this.kind) {
            0 -> FloatAnimationAction(
                this.subject as Animator,
                this.startValue,
                this.first as Offset,
                this.second as AnimationTarget,
                completion as Continuation2<Any?>,
                0
            )
            // The kind 1 constructor takes the Uuid before the float and stores it in first, so
            // the argument order differs from the primary constructor.
            1 -> FloatAnimationAction(
                this.subject as Function3<*, *, *, *>,
                this.first as Uuid,
                this.startValue,
                this.second as Ref.BooleanRef,
                completion as Continuation2<Any?>
            )
            2 -> FloatAnimationAction(
                this.subject as CartesianChartEntry,
                this.startValue,
                this.first as CartesianChartModel,
                this.second as CartesianChartStore,
                completion as Continuation2<Any?>,
                2
            )
            else -> {
                // The secondary constructor leaves subject null, so the lambda's argument is
                // assigned here and later read as the GestureScope.
                val action = FloatAnimationAction(
                    this.startValue,
                    this.first as AnimationSpec,
                    this.second as Ref.ObjectRef<*>,
                    completion as Continuation2<Any?>
                )
                action.subject = value
                action
            }
        }
    }

    override fun invoke(param1: Any?, param2: Continuation2<*>?): Any? {
        // param2 is cast to non-null, so a null continuation throws here; the Unit success result
        // makes the new copy enter its label 0 path.
        return (create(param1, param2 as Continuation2<*>) as FloatAnimationAction).invokeSuspend(Result.success(Unit2.INSTANCE))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (this.kind) {
            0 -> {
                if (this.label != 0) {
                    if (this.label == 1) {
                        AppUtils.throwIfError(result)
                        return Unit2.INSTANCE
                    } else {
                        // Reached only when label is neither 0 nor 1.
                        SqliteLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                AppUtils.throwIfError(result)
                val animator = this.subject as Animator
                // The x coordinate sits in the upper 32 bits of the packed offset.
                val targetX = java.lang.Float.intBitsToFloat(((this.first as Offset).packedValue shr 32).toInt())
                val callback = AnimationCallback(this.second as AnimationTarget, 0)
                // Setting label before the call means a resume after suspension takes the label 1
                // branch and just returns Unit.
                this.label = 1
                // If animate finishes without suspending, Unit is returned right away instead of
                // the suspended marker.
                return if (animator.animate(this.startValue, targetX, callback, this) === coroutine_suspended)
                    coroutine_suspended else Unit2.INSTANCE
            }
            1 -> {
                if (this.label != 0) {
                    if (this.label == 1) {
                        AppUtils.throwIfError(result)
                    } else {
                        SqliteLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    AppUtils.throwIfError(result)
                    this.label = 1
                    // Whether this call returns at once or the coroutine is later resumed with
                    // label 1, control falls through to clear the BooleanRef, unless throwIfError
                    // throws first.
                    if ((this.subject as Function3<Any?, Any?, Any?, Any?>).invoke(
                            this.first as Uuid,
                            this.startValue,
                            this
                        ) === coroutine_suspended
                    ) {
                        return coroutine_suspended
                    }
                }
                (this.second as Ref.BooleanRef).element = false
                return Unit2.INSTANCE
            }
            2 -> {
                // Read before the label check because both the first run and the resume path use
                // entry.
                val entry = this.subject as CartesianChartEntry
                if (this.label != 0) {
                    if (this.label == 1) {
                        AppUtils.throwIfError(result)
                    } else {
                        SqliteLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    AppUtils.throwIfError(result)
                    this.label = 1
                    if (entry.onStart.invoke(
                            entry.attributes,
                            this.startValue,
                            this
                        ) === coroutine_suspended
                    ) {
                        return coroutine_suspended
                    }
                }
                // Checked after onStart and before onEnd, so if the context is no longer active,
                // onEnd does not run.
                CoroutineLauncher.ensureActive(this.context)
                // onEnd gets a new AttributeMap built from the entry's entries rather than the
                // attributes object passed to onStart.
                entry.onEnd.invoke(
                    this.first as CartesianChartModel,
                    this.second as CartesianChartStore,
                    AttributeMap(entry.attributes.entries)
                )
                return Unit2.INSTANCE
            }
            else -> {
                if (this.label != 0) {
                    if (this.label == 1) {
                        AppUtils.throwIfError(result)
                        return Unit2.INSTANCE
                    } else {
                        SqliteLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                AppUtils.throwIfError(result)
                // The subject was set from the lambda's argument in create.
                val scope = this.subject as GestureScope
                val spec = this.first as AnimationSpec
                val ref = this.second as Ref.ObjectRef<*>
                // The block captures both the ObjectRef and the scope and is passed to the
                // animation as its per-frame callback.
                val block = ComposableLambda(6, ref, scope)
                this.label = 1
                // Animates from 0 to startValue; the last argument marks the omitted default parameter.
                return if (Animations.animate(0.0f, this.startValue, spec, block, this, 4) === coroutine_suspended)
                    coroutine_suspended else Unit2.INSTANCE
            }
        }
    }

    /**
     * Builds the fallback kind with subject null; create fills subject in afterwards.
     */
    constructor(
        startValue: Float,
        track: AnimationSpec,
        ref: Ref.ObjectRef<*>,
        completion: Continuation2<Any?>?
    ) : this(null, startValue, track, ref, completion, 3)

    /**
     * Maps its arguments onto the primary constructor with kind 1, putting the function in subject
     * and the BooleanRef in second.
     */
    constructor(
        grid: Function3<*, *, *, *>,
        style: Uuid,
        startValue: Float,
        children: Ref.BooleanRef,
        completion: Continuation2<Any?>?
    ) : this(grid, startValue, style, children, completion, 1)
}
