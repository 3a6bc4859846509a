package app.store.ui2

/**
 * Store state when pending content (loaded items without a screen yet) waits to be shown: the
 * main store screen is built from it.
 */
internal data object LoadingState : ScreenState
