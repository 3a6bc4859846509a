package app.ui6

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.descriptors.SwitchFunction
import notifications.AppNotification

/**
 * A `Modifier.composed` factory: [flags] selects how the modifier is wrapped. When [enabled] is
 * false the modifier comes back unchanged.
 *
 * The built form of the first commit's class (StatefulContentLambda.java keeps every kind in class
 * StatefulContentLambdaUnbuiltCases, out of the build). Built here: kind 1 and every other kind but
 * 0, the click wrapper that MessageComposablesKt builds around a message card. Kind 0 (a
 * value-change handler over a text field's value) is not written: no site builds it.
 */
class StatefulContentLambda(
    @JvmField val flags: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val enabled: Boolean
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        when (flags) {
            0 -> throw IllegalStateException("case 0 not written")
            else -> {
                val onClick = arg3 as Function0<*>?
                val context = arg2 as Context
                val message = arg1 as AppNotification
                var result = modifier
                // Each path keeps the start and end group calls equal in number: three each when
                // enabled, two when not.
                composer.startReplaceGroup(37490165)
                if (enabled) {
                    composer.startReplaceGroup(1668310748)
                    composer.startReplaceGroup(-1750754742)
                    // The stored click action is replaced when the message, context or onClick
                    // changed.
                    val invalid = composer.changedInstance(message) or composer.changedInstance(context) or
                            composer.changed(onClick)
                    var clickAction = composer.rememberedValue()
                    if (invalid || clickAction === Composer.Empty) {
                        clickAction = SwitchFunction(6, message, context, onClick)
                        composer.updateRememberedValue(clickAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    result = modifier.clickable(onClick = clickAction as () -> Unit)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1668311161)
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                return result
            }
        }
    }
}
