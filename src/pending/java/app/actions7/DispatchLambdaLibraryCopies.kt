package app.actions7

import kotlinx.coroutines.launch
import androidx.compose.ui.layout.Placeable as l1_2
import requests.Request
import results.RequestFailure
import app.events2.ActionTask
import app.auth4.TargetHolder
import androidx.compose.runtime.MutableState
import v1.g0_2
import v1.k1_2
import v1.n1_2
import v1.o1_2
import v1.x0_2
import androidx.compose.foundation.gestures.ScrollScope as r2_2

/**
 * Compose internals (animateScrollBy's frame step, the navigation back stack state and its entries,
 * a LayoutNode's modifier update, a lifecycle-bound callback runner) and an Android handler
 * callback removal that the first commit holds as cases 12, 16 to 23 and 25 of [DispatchLambda],
 * and case 1: a crash reporter's request-failure step that posts ActionTask's non-fatal write (its
 * other half stands in app.events2.ActionTaskLibraryCopies; requests.Request and
 * results.RequestFailure exist nowhere in this code).
 * The last branch (a Compose placement step: place at (0, 0) in the given layer) stands here too.
 * Nothing in the program builds those cases (case 21 only from case 20); they stay here, out of the
 * build, with their lines unchanged, and DispatchLambda throws for them.
 */
internal class DispatchLambdaLibraryCopies(val kind: Int, val first: Any?, val second: Any?) {
    fun invoke(value: Any?): Any? {
        when (kind) {
            1 -> {
                val callback = first as ((RequestFailure) -> Any?)?
                val error = second as Exception
                val request = value as Request
                // The failure callback is optional and always runs before the ActionTask is posted
                // to the request engine's dispatcher queue.
                callback?.invoke(RequestFailure(request))
                val engine = request.engine
                engine.dispatcher.queue.post(ActionTask(engine, error))
                return Unit
            }
            12 -> {
                val previousValue = first as kotlin.jvm.internal.Ref.FloatRef
                val scrollScope = second as r2_2
                val animationScope = value as androidx.compose.animation.core.AnimationScope<*, *>
                // Delta is taken against the value stored on the previous call, so the first call
                // measures from the initial previousValue.a.
                val delta = (animationScope.value as Number).toFloat() - previousValue.element
                previousValue.element = (animationScope.value as Number).toFloat()
                // Worked example: previous 10f and current 14f give delta 4f, and 14f is stored
                // for the next frame. If scrollScope.b(4f) returns 3f, the gap of 1f exceeds 0.5f
                // and animationScope.a() is called.
                if (Math.abs(delta - scrollScope.scrollBy(delta)) > 0.5f) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }
            16 -> {
                val holder = first as g0_2
                val entry = second as v1.e0_2
                // The entry is passed to holder.a before the flag is set to true.
                holder.a.b(entry)
                val flag = holder.b
                (flag as MutableState<Any?>).value = true
                return ce.g_2(9, holder, entry)
            }
            17 -> {
                val scope = first as kotlinx.coroutines.CoroutineScope
                val state = second as o1_2
                (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.UNDISPATCHED, gp0.m(state, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return k20.m(5)
            }
            18 -> {
                val state = first as o1_2
                val entry = second as o1_2
                // The entry is added to state.k before the result object is built.
                state.k.add(entry)
                return ce.g_2(10, state, entry)
            }
            19 -> {
                val state = first as o1_2
                val entry = second as k1_2
                return ce.g_2(11, state, entry)
            }
            20 -> {
                val target = first as TargetHolder
                val scope = second as kotlinx.coroutines.CoroutineScope
                val thisThread = Thread.currentThread()
                // The calling thread is captured here so the kind 21 callback can tell later
                // whether it runs on that same thread.
                val savedCallback = DispatchLambda(21, thisThread, scope)
                val listener = u3.r_2(savedCallback)
                (target as x0_2).H4(listener)
                return ba0.e_2(target, 23)
            }
            21 -> {
                val thread = first
                val scope = second as kotlinx.coroutines.CoroutineScope
                val block = value as Function0<*>
                // On the captured thread the block runs immediately. Anywhere else it is launched
                // through the scope instead.
                if (thread === Thread.currentThread()) {
                    block.invoke()
                } else {
                    (scope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, ep.k_2(block, null, 2) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                return Unit
            }
            22 -> {
                val state = first as o1_2
                val entry = second as n1_2
                // The entry is added to state.j before the result object is built.
                state.j.add(entry)
                return ce.g_2(12, state, entry)
            }
            23 -> {
                val layoutNode = first as v4.e0_2
                val coreModifier = second as androidx.compose.ui.Modifier
                val modifier = value as androidx.compose.ui.Modifier
                // The incoming modifier is combined with the core modifier through f() and set on
                // the layout node.
                layoutNode.f0(modifier.then(coreModifier))
                return Unit
            }
            25 -> {
                val handler = first as vn0.c_2
                val runnable = second as Runnable
                // Only callbacks posted with this exact runnable are removed from the handler.
                handler.c.removeCallbacks(runnable)
                return Unit
            }
            else -> {
                // Every kind outside 0 to 28 lands here, placing the item at (0, 0) with the
                // layer's J0.
                val placeable = first as l1_2
                val layer = second as w3.s_2
                with(value as androidx.compose.ui.layout.Placeable.PlacementScope) { placeable.place(0, 0, layer.J0) }
                return Unit
            }
        }
        return null
    }
}
