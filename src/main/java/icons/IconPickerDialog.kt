package icons

/**
 * The icon chooser as its pick handler (SwitchLambda kind 29, built by SpinnerSelectionListener
 * with the dialog) sees it.
 */
typealias IconPickerDialog = app.icons.ChooseIconDialog
