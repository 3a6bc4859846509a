package x1

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import foundation.ModifierExtensions

/**
 * Compose foundation's background, click and scroll modifiers under the short names the compiled
 * composables call (see [ModifierExtensions]).
 */
object l_2 {

    /** `modifier.background(color, shape)`, the colour packed in a Long. */
    @JvmStatic
    fun g(modifier: Modifier, color: Long, shape: Shape): Modifier =
        ModifierExtensions.background(modifier, color, shape)

    /** `modifier.background(color, shape)`. */
    @JvmStatic
    fun g(modifier: Modifier, color: Color, shape: Shape): Modifier =
        ModifierExtensions.background(modifier, color, shape)

    /** `modifier.clickable(...)`; bits of [defaults] as in [ModifierExtensions.clickable]. */
    @JvmStatic
    fun m(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, defaults: Int): Modifier =
        ModifierExtensions.clickable(modifier, enabled, onClickLabel, onClick, defaults)

    /** The scroll state remembered at this point of the composition. */
    @JvmStatic
    fun u(composer: Composer): ScrollState = ModifierExtensions.rememberScroll(composer)

    /** `modifier.verticalScroll(state, enabled)`. */
    @JvmStatic
    fun v(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier =
        ModifierExtensions.verticalScroll(modifier, state, enabled)
}
