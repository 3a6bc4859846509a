package app.fullscreen

/**
 * How a screen of a [app.dialog.BaseViewModelFragment] is presented, the value its
 * `createDefaults()` gives: one of [ScaffoldState] (plain dialog), [FullscreenConfig] (full-screen
 * dialog window), or the content, modal-card and error states that
 * `app.compose3.ActionDialogKt.showStateContent` tells apart by their class.
 *
 * These presentation classes share no declared supertype, so the common type is [Any].
 */
typealias ScreenPresentation = Any
