package app.store.ui2

/**
 * Store state before anything is loaded: the "initializing" progress is shown.
 */
internal data object InitializingState : ScreenState
