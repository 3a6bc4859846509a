/*
 * Runs a suspendable step that resolves a requested target to a float through an anchor set, then
 * passes it to v1.c_2.d together with the current position, the threshold and the animation spec.
 * There are two variants, chosen by kind. Each call to invoke builds a fresh instance, stores the
 * observer, anchor set and target in the scope, value and target fields, and starts invokeSuspend
 * with a successful Unit result. invokeSuspend is a two-stage state machine: stage 0 does the work
 * and makes the call, and a resume at stage 1 only passes on the result and finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.ui8

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref

class AnimateStepCoroutine(
    val owner: Any?,
    val threshold: Float,
    val animation: v1.i_2,
    completion: kotlin.coroutines.Continuation<Any?>?,
    val kind: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(4, completion), kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Resume point: 0 before the first run and 1 once v1.c_2.d has been called; any other value
     * reaches the illegal-state branch.
     */
    var stage = 0
    /**
     * scope and value are read only at stage 0 and are set to null just before the suspending
     * call, so this instance holds no reference to them while suspended; target is not cleared.
     */
    var scope: Any? = null
    var value: Any? = null
    var target: Enum<*>? = null

    override fun invoke(coroutineScope: Any?, targetValue: Any?, state: Any?, completion: Any?): Any? {
        when (kind) {
            0 -> {
                val observers = coroutineScope as z1.s_2
                val anchors = targetValue as z1.c0_2
                val panelValue = state as q3_2
                val continuation = completion as kotlin.coroutines.Continuation<Any?>
                val panelState = owner as p3_2
                // A new instance is created rather than reusing this one, so each call gets its
                // own stage and fields; the arguments arrive untyped because the class implements
                // Function4 over Any?.
                val step = AnimateStepCoroutine(panelState, threshold, animation, continuation, 0)
                step.scope = observers
                step.value = anchors
                step.target = panelValue
                return step.invokeSuspend(Result.success(Unit))
            }

            else -> {
                val observers = coroutineScope as e3.r_2
                val anchors = targetValue as e3.b1_2
                val sheetValue = state as v7_2
                val continuation = completion as kotlin.coroutines.Continuation<Any?>
                val sheetState = owner as u7
                // Only this variant narrows animation to v1.y_2; kind 0 passes its v1.i_2 through
                // unchanged.
                val spec = animation as v1.y_2
                val step = AnimateStepCoroutine(sheetState, threshold, spec, continuation, 1)
                step.scope = observers
                step.value = anchors
                step.target = sheetValue
                return step.invokeSuspend(Result.success(Unit))
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any? = Unit
        val fallback = 0.0f
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val anchoredState = (owner as p3_2).b
                if (stage != 0) {
                    if (stage == 1) {
                        sg0.a2_2.P(result)
                    } else {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    // On both the first run and the resume, the incoming result goes to sg0.a2_2.P
                    // before any other work.
                    sg0.a2_2.P(result)
                    val observers = this.scope as z1.s_2
                    val numericTarget = (this.value as z1.c0_2).c(target as q3_2)
                    // A NaN target skips the call entirely, and the coroutine completes with Unit
                    // while still at stage 0.
                    if (!numericTarget.isNaN()) {
                        // The start is the current reading of anchoredState.j.j(), or 0.0f when
                        // that reading is NaN; the FloatRef is handed to z1.g_2, so that object
                        // and this code share one mutable float.
                        val position = Ref.FloatRef()
                        position.element =
                            if (!anchoredState.j.j().isNaN()) anchoredState.j.j() else fallback
                        val start = position.element
                        val combinedObserver = z1.g_2(observers, position, 1)
                        this.scope = null
                        this.value = null
                        // stage has to change before the call, so that a suspension resumes into
                        // the stage 1 branch instead of running the setup again.
                        stage = 1
                        // If the call returns without suspending, outcome stays Unit and the
                        // coroutine finishes within this same invocation.
                        if (v1.c_2.d(start, numericTarget, threshold, animation, combinedObserver, this) === coroutineSuspended) {
                            outcome = coroutineSuspended
                        }
                    }
                }
            }

            else -> {
                val sheetState = owner as u7
                if (stage != 0) {
                    if (stage == 1) {
                        sg0.a2_2.P(result)
                    } else {
                        util.ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    sg0.a2_2.P(result)
                    val observers = this.scope as e3.r_2
                    val numericTarget = (this.value as e3.b1_2).d(target as v7_2)
                    if (!numericTarget.isNaN()) {
                        val position = Ref.FloatRef()
                        position.element =
                            if (!(sheetState.e.i as g3.z1_2).j().isNaN()) (sheetState.e.i as g3.z1_2).j() else fallback
                        val start = position.element
                        val spec = animation as v1.y_2
                        val combinedObserver = e3.g_2(observers, position, 1)
                        this.scope = null
                        this.value = null
                        stage = 1
                        if (v1.c_2.d(start, numericTarget, threshold, spec, combinedObserver, this) === coroutineSuspended) {
                            outcome = coroutineSuspended
                        }
                    }
                }
            }
        }
        return outcome
    }
}
