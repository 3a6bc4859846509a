package app.glance

import com.google.android.gms.internal.ads.ry_2
import d4.s0_2
import d4.z0_2
import g3.a1_2
import g3.f2_2
import g3.k2_2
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
     * This always builds kind 1. Note that fourth and scope swap places relative to the primary
     * constructor.
     */
    constructor(
        callback: (Any?) -> Any?,
        state: a1_2,
        scope: un0.c0_2,
        fourth: a1_2,
    ) : this(callback, state, fourth, scope, 1)

    override fun invoke(content: Any?): Any? {
        when (kind) {
            0 -> {
                return PressReleaseEffect(
                    callback as () -> Any?,
                    state as a1_2,
                    fourth as a1_2,
                    scope as un0.c0_2,
                )
            }

            1 -> {
                val offset = content as c4.b_2
                (state as a1_2).setValue(true)
                val interactionState = fourth as a1_2
                val interaction = b2.b_2()
                un0.e0_2.v(
                    scope as un0.c0_2,
                    null,
                    null,
                    InteractionEmitter(interaction, null, 1),
                    3,
                )
                // Stored so ActionTrampoline can end this same interaction. While it is still
                // null, no end is emitted.
                interactionState.setValue(interaction)
                (callback as (Any?) -> Any?).invoke(offset)
                return Unit
            }

            2 -> {
                val layer = content as s0_2
                val animation = callback as c1_2
                val alphaState = state as k2_2?
                val alpha = if (alphaState != null) (alphaState.getValue() as Number).toFloat() else 1.0f
                val animationState: ry_2 = animation.c
                val scaleAnimation = animationState.d as z1_2
                // The animated alpha counts only while the animation runs and its alpha flag is
                // set. Alpha 0.5 with animated 0.4 gives 0.2; otherwise the factor is 1.
                val layerAlpha = alpha * if (animation.b() && (animationState.a as f2_2).getValue() as Boolean) {
                    (animationState.b as z1_2).j()
                } else {
                    1.0f
                }
                if (animation.b()) {
                    // The applied values are recorded on the animation only while b() is true.
                    animation.f = layerAlpha
                }
                layer.b(layerAlpha)
                val scaleState = fourth as k2_2?
                val scale = if (scaleState != null) (scaleState.getValue() as Number).toFloat() else 1.0f
                val scaleActive = animation.b() && (animationState.c as f2_2).getValue() as Boolean
                val layerScale = scale * if (scaleActive) scaleAnimation.j() else 1.0f
                if (animation.b()) {
                    animation.g = layerScale
                    if (scaleActive) {
                        scaleAnimation.j()
                    }
                    if (scaleActive) {
                        var tracker = animation.j
                        // The tracker is created once and then reused across frames.
                        if (tracker == null) {
                            tracker = r4.c_2(false)
                            animation.j = tracker
                        }
                        tracker.a(layerScale, rn0.a_2.d(rn0.e_2.a(animation.d)))
                    }
                }
                // The same scale goes to both axes.
                layer.o(layerScale)
                layer.q(layerScale)
                val originState = scope as k2_2?
                var origin = if (originState != null) (originState.getValue() as z0_2).a else z0_2.b
                // While its flag is set, the animated origin overrides the given one.
                if (animation.b() && (animationState.e as f2_2).getValue() as Boolean) {
                    origin = ((animationState.f as f2_2).getValue() as z0_2).a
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
                // Ordinal 0 prefers the enter scale's origin and falls back to the exit
                // transition's. Ordinal 1 uses callback. Ordinal 2 uses the exit scale or c1_2.h.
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
                        // Any other state calls d2.b_2.b() and returns null.
                        d2.b_2.b()
                        return null
                    }
                }
                // A null origin becomes z0_2.b, so only the unknown state returns null.
                return z0_2(origin?.a ?: z0_2.b)
            }
        }
    }
}
