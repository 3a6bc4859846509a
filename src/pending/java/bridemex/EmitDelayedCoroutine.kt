@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package bridemex

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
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
                val dispatcher = nestedScrollDispatcher(target as AndroidViewHolder)
                if (!enabled) {
                    dispatcher.dispatchPostFling(Velocity(0L), Velocity(value))
                } else {
                    dispatcher.dispatchPostFling(Velocity(value), Velocity(0L))
                }
            }
        }
    }

    private companion object {
        /** The holder's nested scroll dispatcher (a private field of the holder, read reflectively). */
        fun nestedScrollDispatcher(holder: AndroidViewHolder): NestedScrollDispatcher {
            val field = AndroidViewHolder::class.java.getDeclaredField("dispatcher")
            field.isAccessible = true
            return field.get(holder) as NestedScrollDispatcher
        }
    }
}
