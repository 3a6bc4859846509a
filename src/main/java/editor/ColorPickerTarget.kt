package editor

/**
 * The option of the colour picker's tab row that settings/ui2 ComposeLambda kind 14 titles with
 * its titleRes: the picker's page (PermissionPromptLambda kind 0 builds that lambda for each
 * ColorPickerPage).
 */
typealias ColorPickerTarget = app.colorpicker.ColorPickerPage
