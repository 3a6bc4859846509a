package app.actions4

/**
 * A row of the close dialog ([CloseItem]) under the name ActionClickListener's kind 1 uses: the
 * row's stop button runs its action, hides the row ([CloseItem.view]) and updates its dialog
 * ([CloseItem.owner]), as [CloseItem.setupView] does.
 */
typealias ActionEntry = CloseItem
