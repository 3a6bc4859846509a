package app.dialog

/** The drawer presentation of a screen, under the name app.compose.ComposeLambda (kind 16) uses. */
typealias PopupConfig = app.fullscreen.ErrorState
