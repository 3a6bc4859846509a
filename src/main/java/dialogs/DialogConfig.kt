package dialogs

/**
 * The settings of a dialog that a DialogBuilder's init callback fills in (its message, its
 * positive button's text and click), under the name the import confirmations use.
 */
typealias DialogConfig = app.ui4.DialogBuilder
