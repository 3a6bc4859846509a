package foundation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Compose foundation's modifiers (background, border, click and scroll), called as functions of
 * the modifier they extend, with colours packed in a Long and sizes in dp as the compiled
 * composables of the app pass them.
 */
object ModifierExtensions {

    /** `modifier.background(color, shape)`. */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
        modifier.background(Color(color.toULong()), shape)

    /** `modifier.background(color, shape)`. */
    @JvmStatic
    fun background(modifier: Modifier, color: Color, shape: Shape): Modifier =
        modifier.background(color, shape)

    /** A rectangular border of [width] dp in [color] around [modifier]. */
    @JvmStatic
    fun border(modifier: Modifier, width: Float, color: Long): Modifier =
        modifier.border(width.dp, Color(color.toULong()), RectangleShape)

    /** A rectangular border of [width] dp in [color] around [modifier]. */
    @JvmStatic
    fun border(modifier: Modifier, width: Float, color: Color): Modifier =
        modifier.border(width.dp, color, RectangleShape)

    /**
     * `modifier.clickable(enabled, onClickLabel) { onClick() }`. Bit 1 of [defaults] means
     * [enabled] is left at its default (true), bit 2 that [onClickLabel] is (null).
     */
    @JvmStatic
    fun clickable(
        modifier: Modifier,
        enabled: Boolean,
        onClickLabel: String?,
        onClick: Function0<*>,
        defaults: Int
    ): Modifier = modifier.clickable(
        enabled = if (defaults and 1 != 0) true else enabled,
        onClickLabel = if (defaults and 2 != 0) null else onClickLabel,
        onClick = { onClick.invoke() }
    )

    /** Same as [clickable]. */
    @JvmStatic
    fun clickableDefault(
        modifier: Modifier,
        enabled: Boolean,
        onClickLabel: String?,
        onClick: Function0<*>,
        defaults: Int
    ): Modifier = clickable(modifier, enabled, onClickLabel, onClick, defaults)

    /**
     * The scroll state remembered at this point of the composition (starting at the top), created
     * on the first composition.
     */
    @JvmStatic
    fun rememberScroll(composer: Composer): ScrollState {
        val remembered = composer.rememberedValue()
        if (remembered is ScrollState) {
            return remembered
        }
        val state = ScrollState(0)
        composer.updateRememberedValue(state)
        return state
    }

    /** `modifier.verticalScroll(state, enabled)`. */
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier =
        modifier.verticalScroll(state, enabled)
}
