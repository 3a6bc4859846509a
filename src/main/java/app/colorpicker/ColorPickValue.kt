package app.colorpicker

/**
 * A tab of the colour picker (its page), under the name the tab row's click handler
 * (app.location.ui.GetLocationTask kind 20) uses: the chosen page goes into the picker's state.
 */
typealias ColorPickValue = ColorPickerPage
