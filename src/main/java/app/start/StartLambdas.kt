package app.start

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import runtime.ComposerUtils

/**
 * Composable slots merged into one class; [kind] selects the body that [invoke] runs with the
 * composer and its changed flags.
 */
class StartLambdas(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val flags = p2 as Int
        when (kind) {
            // The dialog's content (app.compose.ComposeLambda kind 15, inside the dialog card),
            // handed the dialog's dismiss callback.
            15 -> {
                val content = first as ComposableLambda
                val onDismiss = second as () -> Unit
                if (ComposerUtils.shouldExecute(composer, flags and 1, (flags and 3) != 2)) {
                    content.invoke(onDismiss, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> throw IllegalStateException("StartLambdas: case $kind not written")
        }
        return Unit
    }
}
