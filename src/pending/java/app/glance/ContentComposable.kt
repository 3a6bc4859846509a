/*
 * Builds, during composition, a modifier that tracks presses on source. It keeps a coroutine
 * scope, a nullable interaction state and a pressed flag across recompositions, each in its own
 * replaceable group, and shares the two states with every handler it creates. A dispose effect
 * keyed on source ends any open press, and the pointer input block built by StateLaunchCoroutine
 * drives the same states as gestures arrive.
 */
package app.glance

import runtime.ComposerUtils
import androidx.compose.runtime.MutableState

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
        val modifier = content as androidx.compose.ui.Modifier
        val safeComposer = composer as androidx.compose.runtime.Composer
        // Each remembered value sits in its own replaceable group so its slot keeps a fixed
        // position; the outer group opened here is closed just before returning.
        safeComposer.startReplaceGroup(1321786060)
        var scopeHolder = safeComposer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // Composer.Empty marks a slot with nothing stored yet, so the scope is created once, on
        // first composition, and reused afterwards.
        if (scopeHolder === empty) {
            val createdScope = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, safeComposer)
            val canceller = g3.u_2(createdScope)
            safeComposer.updateRememberedValue(canceller)
            scopeHolder = canceller
        }
        val scope = (scopeHolder as g3.u_2).a
        safeComposer.startReplaceGroup(-98757340)
        var interactionHolder = safeComposer.rememberedValue()
        if (interactionHolder === empty) {
            interactionHolder = androidx.compose.runtime.mutableStateOf(null)
            safeComposer.updateRememberedValue(interactionHolder)
        }
        val interactionState = interactionHolder as MutableState<Any?>
        safeComposer.endReplaceGroup()
        safeComposer.startReplaceGroup(-98754771)
        var pressedHolder = safeComposer.rememberedValue()
        if (pressedHolder === empty) {
            pressedHolder = androidx.compose.runtime.mutableStateOf(false)
            safeComposer.updateRememberedValue(pressedHolder)
        }
        val pressedState = pressedHolder as MutableState<Any?>
        safeComposer.endReplaceGroup()
        safeComposer.startReplaceGroup(-98752375)
        // The dispose callback, a kind-0 ResizeUpdater, is rebuilt when the scope instance or
        // onRelease changes, so it closes over the current callback and states.
        val releaseChanged = safeComposer.changedInstance(scope) or safeComposer.changed(null) or safeComposer.changed(onRelease)
        var releaseHolder = safeComposer.rememberedValue()
        if (releaseChanged || releaseHolder === empty) {
            val releaseEffect = ResizeUpdater(onRelease, pressedState, interactionState, scope, 0)
            safeComposer.updateRememberedValue(releaseEffect)
            releaseHolder = releaseEffect
        }
        val disposeEffect = releaseHolder as (Any?) -> Any?
        safeComposer.endReplaceGroup()
        // The effect restarts with a new key when source changes; the kind-0 ResizeUpdater
        // produces a PressReleaseEffect holding onRelease, the pressed flag, the interaction state
        // and the scope.
        ComposerUtils.disposableEffect(source, disposeEffect, safeComposer)
        val observable: Boolean = isObservable
        safeComposer.startReplaceGroup(-98737076)
        // Any change to the observable flag, the gesture mode, the scope or one of the three
        // callbacks replaces the pointer block, so gestures use the current callbacks.
        val inputsChanged = safeComposer.changed(observable) or safeComposer.changedInstance(gestureMode) or
            safeComposer.changedInstance(scope) or safeComposer.changed(null) or safeComposer.changed(onPress) or
            safeComposer.changed(onRelease) or safeComposer.changed(onDrag)
        var gestureHolder = safeComposer.rememberedValue()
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
            safeComposer.updateRememberedValue(gestureBlock)
            gestureHolder = gestureBlock
        }
        val pointerBlock = gestureHolder as suspend q4.a0_2.() -> Unit
        safeComposer.endReplaceGroup()
        val result = modifier.f(q4.i0_2(source, observable, q4.j0_2(pointerBlock), 4))
        safeComposer.endReplaceGroup()
        return result
    }
}
