/*
 * Serves four callbacks from one class whose four untyped fields change meaning with kind. Kinds 0
 * and 1 belong to the press path: ContentComposable builds kind 0 as its dispose callback, and
 * StateLaunchCoroutine builds kind 1, through the secondary constructor, as the press handler that
 * marks the press and records its interaction for ActionTrampoline to end. Kind 2 writes alpha,
 * scale and transform origin to a layer, and other kinds choose a transform origin from an
 * enter/exit state.
 */
package app.glance

import kotlinx.coroutines.launch
import com.google.android.gms.internal.ads.ry_2
import d4.s0_2
import d4.z0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import g3.z1_2
import app.compose5.c1_2
import app.compose5.v0_2
import app.compose5.w0_2

/**
 * Callbacks sharing one shape; [kind] selects:
 *  - 0: creates the dispose handler of a press
 *  - 1: records a press at an offset and launches its interaction
 *  - 2: applies alpha, scale and transform origin to a layer
 *  - otherwise: picks the transform origin for an enter/exit state
 */
class ResizeUpdater(
    val callback: Any?,
    val state: Any?,
    val fourth: Any?,
    val scope: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Fixes kind 1 and reorders the arguments so the scope lands in scope and the interaction
     * state in fourth.
     */
    constructor(
        callback: (Any?) -> Any?,
        state: MutableState<Any?>,
        scope: kotlinx.coroutines.CoroutineScope,
        fourth: MutableState<Any?>,
    ) : this(callback, state, fourth, scope, 1)

    override fun invoke(content: Any?): Any? {
        when (kind) {
            0 -> {
                return PressReleaseEffect(
                    callback as () -> Any?,
                    state as MutableState<Any?>,
                    fourth as MutableState<Any?>,
                    scope as kotlinx.coroutines.CoroutineScope,
                )
            }

            1 -> {
                val offset = content as c4.b_2
                (state as MutableState<Any?>).value = true
                val interactionState = fourth as MutableState<Any?>
                val interaction = b2.b_2()
                (scope as kotlinx.coroutines.CoroutineScope).launch(
                    kotlin.coroutines.EmptyCoroutineContext,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    InteractionEmitter(interaction, null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                // The new interaction is stored after launching its code-1 emission; the release
                // and cancel handlers read this state to emit their own codes.
                interactionState.value = interaction
                (callback as (Any?) -> Any?).invoke(offset)
                return Unit
            }

            2 -> {
                val layer = content as s0_2
                val animation = callback as c1_2
                val alphaState = state as State<Any?>?
                val alpha = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
                val animationState: ry_2 = animation.c
                val scaleAnimation = animationState.d as z1_2
                // Layer alpha is the state alpha, defaulting to 1, times the animated alpha while
                // the animation is active; for example 0.5 with an animated 0.8 gives 0.4.
                val layerAlpha = alpha * if (animation.b() && (animationState.a as MutableState<Any?>).value as Boolean) {
                    (animationState.b as z1_2).j()
                } else {
                    1.0f
                }
                if (animation.b()) {
                    animation.f = layerAlpha
                }
                layer.b(layerAlpha)
                val scaleState = fourth as State<Any?>?
                val scale = if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f
                val scaleActive = animation.b() && (animationState.c as MutableState<Any?>).value as Boolean
                // Scale follows the same rule, defaulting to 1, and the same value is passed to
                // both o and q.
                val layerScale = scale * if (scaleActive) scaleAnimation.j() else 1.0f
                if (animation.b()) {
                    animation.g = layerScale
                    if (scaleActive) {
                        scaleAnimation.j()
                    }
                    if (scaleActive) {
                        var tracker = animation.j
                        // The tracker is created lazily on first use and kept on the animation for
                        // later frames.
                        if (tracker == null) {
                            tracker = r4.c_2(false)
                            animation.j = tracker
                        }
                        tracker.a(layerScale, rn0.a_2.d(rn0.e_2.a(animation.d)))
                    }
                }
                layer.o(layerScale)
                layer.q(layerScale)
                val originState = scope as State<Any?>?
                var origin = if (originState != null) (originState.value as z0_2).a else z0_2.b
                // The origin comes from the origin state or the default z0_2.b, and the animated
                // origin replaces it while its flag is set.
                if (animation.b() && (animationState.e as MutableState<Any?>).value as Boolean) {
                    origin = ((animationState.f as MutableState<Any?>).value as z0_2).a
                }
                if (animation.b()) {
                    animation.h = origin
                }
                layer.v(origin)
                return Unit
            }

            else -> {
                val enterExitState = content as u1.h0_2
                val exitTransition = fourth as w0_2
                // Ordinal 0 prefers the enter transition's scale origin and falls back to the exit
                // one; ordinal 2 uses the exit origin or the animation's h; a null result becomes
                // z0_2.b.
                val origin: z0_2? = when (enterExitState.ordinal) {
                    0 -> {
                        val enterScale = (state as v0_2).a.d
                        if (enterScale != null) {
                            z0_2(enterScale.b)
                        } else {
                            exitTransition.a.d?.let { z0_2(it.b) }
                        }
                    }

                    1 -> callback as z0_2?
                    2 -> {
                        val exitScale = exitTransition.a.d
                        z0_2(if (exitScale != null) exitScale.b else (scope as c1_2).h)
                    }

                    else -> {
                        d2.b_2.b()
                        return null
                    }
                }
                return z0_2(origin?.a ?: z0_2.b)
            }
        }
    }
}
