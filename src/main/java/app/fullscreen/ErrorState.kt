package app.fullscreen

import androidx.compose.ui.Alignment

/**
 * A screen presented as a modal drawer that slides in from one side of the window
 * (`app.compose3.ActionDialogKt.showErrorMessage`): [alignment] is the side it opens from,
 * [Alignment.Start] or [Alignment.End]. Material's drawer always opens from the start, so a drawer
 * aligned to the end is laid out in the mirrored direction (app.compose.ComposeLambda kind 16), and
 * the drawer's window insets follow the side (app.chart.track.ComposeLambda kind 3).
 */
data class ErrorState(
    @JvmField val alignment: Alignment.Horizontal,
)
