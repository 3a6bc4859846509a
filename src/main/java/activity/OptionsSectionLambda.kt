package activity

/**
 * The activity that a settings screen hands to each preference's row
 * (AbstractPreference.drawPreference), under the name that the map-item scale preferences use.
 */
typealias OptionsSectionLambda = app.dialog.BaseDrawerActivity
