package app.fullscreen

/**
 * A screen presented inline: `app.compose3.ActionDialogKt.showStateContent` composes its content
 * in place, in no dialog, sheet or drawer window of its own.
 */
object ContentState
