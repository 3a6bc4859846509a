package app.effects

import androidx.compose.runtime.DisposableEffectResult

/**
 * Result of a DisposableEffect's effect block (what `onDispose { }` builds): disposing runs
 * [callback]. [kind] is the variant its users pass; the only one known (kind 1, from
 * geocache3.ActionLambda case 21) simply runs the callback.
 */
class DisposeCallback(
    @JvmField val kind: Int,
    @JvmField val callback: Function0<*>?,
) : DisposableEffectResult {

    override fun dispose() {
        callback!!.invoke()
    }
}
