package app.dispatch6

/**
 * The screen that the settings' preferences draw in and open their dialogs from, under the name that
 * the preference classes import (`createDialog(activity: y_2)`, `drawPreference(activity: y_2)`):
 * the project's [app.dialog.BaseDrawerActivity], the activity type of AbstractPreference's own members.
 */
typealias y_2 = app.dialog.BaseDrawerActivity

/** The settings screen that preferences draw in (the same activity as [y_2]), under the name the preference classes import. */
typealias ActivityContext = app.dialog.BaseDrawerActivity
