@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bridemex

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend effect with three variants selected by [mode]:
 * 0 flashes a highlight color and fades it out, 1 animates to the color or back,
 * any other value dispatches a post fling through the view holder.
 */
class EmitDelayedCoroutine(
    private val enabled: Boolean,
    private val target: Any,
    private val value: Long,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Shortcut for mode 1: animates to the color when enabled and to transparent otherwise.
     */
    constructor(animatable: Animatable<Color, AnimationVector4D>, enabled: Boolean, value: Long) :
        this(enabled, animatable, value, 1)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // When disabled, mode 0 does nothing. When enabled, the two 500 ms animations run
                // one after the other, so the flash lasts one second and ends transparent.
                if (!enabled) {
                    return
                }
                val animatable = target as Animatable<Color, AnimationVector4D>
                // value carries the packed color bits.
                animatable.animateTo(Color(value.toULong()), tween(500))
                animatable.animateTo(Color.Transparent, tween(500))
            }
            1 -> {
                val animatable = target as Animatable<Color, AnimationVector4D>
                animatable.animateTo(if (!enabled) Color.Transparent else Color(value.toULong()))
            }
            else -> {
                // value goes in the first argument when enabled and in the second when disabled;
                // the other argument is zero.
                // The holder's dispatcher is private to the library; its public nested-fling entry
                // dispatches this same post fling (consumed when enabled, available otherwise) and
                // takes the view velocity, which is the compose velocity negated.
                val holder = target as AndroidViewHolder
                val velocity = Velocity(value)
                holder.onNestedFling(holder, -velocity.x, -velocity.y, enabled)
            }
        }
    }
}
