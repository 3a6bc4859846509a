package app.layout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import uicore.AlignmentConstants
import uicore.ColorSpec

/**
 * Shared instance used for the default arrangement and vertical alignment.
 */
@JvmField
val DefaultAlignment = ComposePainterState(ComposeTheme.defaultArrangement, AlignmentConstants.defaultVertical)

/**
 * Utility function to save allocations. Returns the cached [DefaultAlignment] for the default
 * arrangement and vertical alignment, otherwise remembers a new [ComposePainterState].
 */
@Composable
fun rememberAlignment(horizontal: HorizontalArrangement, vertical: ColorSpec): ComposePainterState =
    if (horizontal == ComposeTheme.defaultArrangement && vertical == AlignmentConstants.defaultVertical) {
        // The default pair returns the shared instance, so the common case allocates nothing and
        // uses no remember slot.
        DefaultAlignment
    } else {
        // Keyed on both arguments, so a new instance is created only when either one changes.
        remember(horizontal, vertical) { ComposePainterState(horizontal, vertical) }
    }

// Copy of Compose foundation-layout's cached Row measure policy (rowMeasurePolicy and its
// DefaultRowMeasurePolicy): the program's rows call RowKt.rowMeasurePolicy itself, so nothing calls
// this copy; it stays out of the build with its lines unchanged.
