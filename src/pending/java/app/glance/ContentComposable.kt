package app.glance

import g3.a1_2

/**
 * Modifier factory that remembers a coroutine scope and the press state,
 * registers a dispose effect keyed on [source] and installs the pointer
 * input block.
 */
class ContentComposable(
    val source: DimensionSource,
    val onRelease: () -> Any?,
    val isObservable: Boolean,
    val gestureMode: GestureMode,
    val onPress: (Any?) -> Any?,
    val onDrag: (Any?, Any?) -> Any?,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(content: Any?, composer: Any?, changeFlags: Any?): Any? {
        val modifier = content as w3.o_2
        val safeComposer = composer as g3.i0_2
        // Every b0 group opened here needs a matching q(false), including this outer one closed
        // just before returning.
        safeComposer.b0(1321786060)
        var scopeHolder = safeComposer.O()
        val empty = g3.k_2.a
        // The scope is created once and held in g3.u_2, so it survives recomposition.
        if (scopeHolder === empty) {
            val createdScope = g3.r_2.o(ik0.h_2.a, safeComposer)
            val canceller = g3.u_2(createdScope)
            safeComposer.m0(canceller)
            scopeHolder = canceller
        }
        val scope = (scopeHolder as g3.u_2).a
        safeComposer.b0(-98757340)
        var interactionHolder = safeComposer.O()
        // The interaction starts null and pressed starts false. Both are remembered so that all
        // handlers share the same state.
        if (interactionHolder === empty) {
            interactionHolder = androidx.compose.runtime.e_2.e(null)
            safeComposer.m0(interactionHolder)
        }
        val interactionState = interactionHolder as a1_2
        safeComposer.q(false)
        safeComposer.b0(-98754771)
        var pressedHolder = safeComposer.O()
        if (pressedHolder === empty) {
            pressedHolder = androidx.compose.runtime.e_2.e(false)
            safeComposer.m0(pressedHolder)
        }
        val pressedState = pressedHolder as a1_2
        safeComposer.q(false)
        safeComposer.b0(-98752375)
        // The dispose effect is rebuilt only when the scope or onRelease changes; g(null) is a
        // constant key.
        val releaseChanged = safeComposer.i(scope) or safeComposer.g(null) or safeComposer.g(onRelease)
        var releaseHolder = safeComposer.O()
        if (releaseChanged || releaseHolder === empty) {
            val releaseEffect = ResizeUpdater(onRelease, pressedState, interactionState, scope, 0)
            safeComposer.m0(releaseEffect)
            releaseHolder = releaseEffect
        }
        val disposeEffect = releaseHolder as (Any?) -> Any?
        safeComposer.q(false)
        // This effect is keyed on source, so it is disposed and rerun when source changes.
        g3.r_2.d(source, disposeEffect, safeComposer)
        val observable: Boolean = isObservable
        safeComposer.b0(-98737076)
        // Every captured input is a key, so a changed callback or mode replaces the block instead
        // of leaving a stale one installed.
        val inputsChanged = safeComposer.h(observable) or safeComposer.i(gestureMode) or
            safeComposer.i(scope) or safeComposer.g(null) or safeComposer.g(onPress) or
            safeComposer.g(onRelease) or safeComposer.g(onDrag)
        var gestureHolder = safeComposer.O()
        if (inputsChanged || gestureHolder === empty) {
            val gestureBlock = StateLaunchCoroutine(
                isObservable,
                gestureMode,
                onDrag,
                onPress,
                pressedState,
                scope,
                interactionState,
                onRelease,
            )
            safeComposer.m0(gestureBlock)
            gestureHolder = gestureBlock
        }
        val pointerBlock = gestureHolder as suspend q4.a0_2.() -> Unit
        safeComposer.q(false)
        // The pointer input is keyed on source and observable.
        val result = modifier.f(q4.i0_2(source, observable, q4.j0_2(pointerBlock), 4))
        safeComposer.q(false)
        return result
    }
}
