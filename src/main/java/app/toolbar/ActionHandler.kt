package app.toolbar

/**
 * The presentation that SearchFragment.createDefaults gives its screen,
 * `ActionHandler(1) { setResult(null) }`: a modal bottom sheet opened in full (bit 1 leaves
 * skipPartiallyExpanded at its default) that delivers a null result when it is hidden. It is
 * [app.fullscreen.ModalState] under the name that SearchFragment imports.
 */
typealias ActionHandler = app.fullscreen.ModalState
