package app.coroutine3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/*
 * Java entry points (class MaterialThemeKt) for the surface modifiers of the compiled
 * composables: colours arrive as packed Compose colour values (long), because Compose's Color
 * value class is not usable from Java.
 */

/** `modifier.background(color, shape)`. */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)

/** A filled surface: same as [background]. */
fun tinted(modifier: Modifier, color: Long, shape: Shape): Modifier = background(modifier, color, shape)

/** A filled surface: same as [background]. */
fun applyTint(modifier: Modifier, color: Long, shape: Shape): Modifier = background(modifier, color, shape)

/**
 * `modifier.clickable(enabled, onClickLabel) { onClick() }` with the generated defaults mask:
 * bit 0 set means [enabled] was not given (true), bit 1 set means no click label.
 */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, defaults: Int): Modifier {
    val isEnabled = if (defaults and 1 != 0) true else enabled
    val label = if (defaults and 2 != 0) null else onClickLabel
    return modifier.clickable(enabled = isEnabled, onClickLabel = label) { onClick.invoke() }
}

/**
 * `modifier.combinedClickable(enabled, onClickLabel, onLongClick = ..) { onClick() }` with the same
 * defaults mask as [clickable] (bit 0: [enabled] not given, bit 1: no click label); a null
 * [onLongClick] leaves the element without a long-click action.
 */
@OptIn(ExperimentalFoundationApi::class)
fun combinedClickable(
    modifier: Modifier,
    enabled: Boolean,
    onClickLabel: String?,
    onLongClick: Function0<*>?,
    onClick: Function0<*>,
    defaults: Int
): Modifier {
    val isEnabled = if (defaults and 1 != 0) true else enabled
    val label = if (defaults and 2 != 0) null else onClickLabel
    val longClick: (() -> Unit)? = onLongClick?.let { action -> { action.invoke() } }
    return modifier.combinedClickable(
        enabled = isEnabled,
        onClickLabel = label,
        onLongClick = longClick,
        onClick = { onClick.invoke() }
    )
}
