/*
 * A flow collector whose emit runs one of several behaviours picked by kind, and each kind casts
 * the four untyped constructor values to its own types. Several kinds keep state between emissions
 * in the Ref objects passed in, so the same instance must be the one that receives every value.
 * One kind compares versions with the previous value and emits only the names that changed.
 * Another cancels and joins the previous job before launching a new one. Another keeps counters
 * that are raised and lowered by paired states and pushes the resulting flags onto a container.
 * The rest animate, react to resource loading, start or end an input session, or turn a month
 * count into a year and month.
 */
package app.coroutines.layout

import app.map.state.AnimationTarget
import app.map.state.Animator
import app.map.state.FlowHolder
import app.map.state.finishAnimation
import app.platform.StateHolder
import app.resource.ResourceError
import app.startup.load.ResourceState
import com.dradenia.android.library.androidCore.features.startScreen.SplashLoadingPanel
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.google.android.gms.internal.ads.ni0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The casts are unchecked, so a kind paired with values of the wrong types fails with
 * ClassCastException on its first emit, not at construction.
 */
@Suppress("UNCHECKED_CAST")
class CombinedSuspendLambda(
    val state: Any?,
    val owner: Any?,
    val scope: Any?,
    val callback: Any?,
    val kind: Int,
) : FlowCollector<Any?> {

    suspend fun runAnimation(value: Pair<*, *>) {
        // The pair carries the target first and a progress number second; any Number is accepted
        // and converted to Float.
        val target = value.first as AnimationTarget
        val progress = (value.second as Number).toFloat()
        (state as Animator).animateTo(target, progress)
        // This runs only after animateTo returns, so the finishing step always follows the
        // animation.
        finishAnimation(owner as androidx.compose.runtime.MutableState<Any?>, scope as FlowHolder, callback as (Any?) -> Unit)
    }

    /** Emits the names whose versions differ from the previously received versions. */
    suspend fun collectChangedKeys(value: IntArray) {
        val names = scope as Array<String>
        val collector = owner as FlowCollector<Set<String>>
        val previous = state as Ref.ObjectRef<IntArray?>
        // With no baseline yet, there is nothing to compare against, so every name is emitted
        // once.
        if (previous.element == null) {
            collector.emit(names.toSet())
        } else {
            // callback maps each name's position to a slot in the version array. With indices [3,
            // 0], previous [1,5,2,7] and value [1,5,2,8], the first name's slot 3 changes from 7
            // to 8 and the second name's slot 0 stays 1, so only the first name is emitted.
            val indices = callback as IntArray
            val changed = ArrayList<String>()
            for ((i, name) in names.withIndex()) {
                val versions = checkNotNull(previous.element)
                val index = indices[i]
                if (versions[index] != value[index]) {
                    changed.add(name)
                }
            }
            // If no version changed, nothing is emitted.
            if (changed.isNotEmpty()) {
                collector.emit(changed.toSet())
            }
        }
        // The baseline is replaced after every value, including the first one.
        previous.element = value
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            2 -> collectChangedKeys(value as IntArray)
            1 -> runAnimation(value as Pair<*, *>)
            5 -> {
                val previousJob = state as Ref.ObjectRef<Job?>
                val job = previousJob.element
                // The previous collection is cancelled before the next one starts.
                if (job != null) {
                    job.cancel(yn0.l_2())
                    // Joining waits until the cancelled job has finished, so two launched
                    // collections never overlap.
                    job.join()
                }
                val scopeValue = owner as CoroutineScope
                // UNDISPATCHED runs the new block in the caller until it first suspends. The job
                // is stored so that the next emit can cancel it.
                previousJob.element = scopeValue.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = yn0.i_2(scope as yn0.k_2, callback as FlowCollector<Any?>, value, null),
                )
            }
            4 -> {
                val loadState = value as ResourceState
                val screen = owner as StartScreen
                // On an error the loading view is hidden, the error view is shown and the scope
                // job is cancelled, so later states are not forwarded to the panel.
                if (loadState is ResourceError) {
                    ((state as StateHolder).value as ni0_2).B()
                    screen.getViewModel().loadingVisible.value = false
                    screen.getViewModel().errorVisible.value = true
                    (scope as Job).cancel(null)
                } else {
                    (callback as SplashLoadingPanel).setLoadingState(loadState)
                }
            }
            3 -> {
                val loadingState = value as b2.j_2
                // Each counter is raised by one state and lowered by its pair, and its flag is
                // counter > 0. Two raises followed by one lower leave a count of 1, so the flag
                // stays true until the matching lower arrives.
                val flowRef = state as Ref.IntRef
                if (loadingState is b2.m) {
                    flowRef.element++
                } else if (loadingState is b2.n_2 || loadingState is b2.l_2) {
                    flowRef.element--
                }
                val messageRef = owner as Ref.IntRef
                if (loadingState is b2.h_2) {
                    messageRef.element++
                } else if (loadingState is b2.i_2) {
                    messageRef.element--
                }
                val flowPoweredRef = scope as Ref.IntRef
                if (loadingState is b2.f_2) {
                    flowPoweredRef.element++
                } else if (loadingState is b2.g_2) {
                    flowPoweredRef.element--
                }
                val booleanFlow = flowRef.element > 0
                val messageFlow = messageRef.element > 0
                val flowPowered = flowPoweredRef.element > 0
                val container = callback as x1.c0_2

                // Each flag is written only if it differs, and the notifying call runs at most
                // once per emit.
                var changed = false
                if (container.K0 != booleanFlow) {
                    container.K0 = booleanFlow
                    changed = true
                }
                if (container.L0 != messageFlow) {
                    container.L0 = messageFlow
                    changed = true
                }
                if (container.M0 != flowPowered) {
                    container.M0 = flowPowered
                    changed = true
                }

                if (changed) {
                    v4.c_2.j(container)
                }
            }
            0 -> {
                val manager = scope as x2.s1_2
                val textFieldState = state as TextFieldState
                // A true value starts a session only while the field is focused. A false value, or
                // a true value while unfocused, ends the session.
                if ((value as Boolean) && textFieldState.isFocused()) {
                    startInputSession(owner as l5.x_2, textFieldState, manager.l(), callback as l5.j_2, manager.b)
                } else {
                    endInputSession(textFieldState)
                }
            }
            else -> {
                val y = state as f2.y_2
                // h() is split into whole years and a 1-based month. For example, 27 gives a year
                // offset of 2 and a month of 4.
                val yearOffset = y.h() / 12
                val month = y.h() % 12 + 1
                val year = owner as (Long) -> Unit
                // The year offset is added to callback's a before the lookup, and the lookup's e
                // is passed to owner.
                val scroll = (scope as e3.g0_2).e((callback as al0.i_2).a + yearOffset, month).e
                year.invoke(scroll)
            }
        }
    }
}
