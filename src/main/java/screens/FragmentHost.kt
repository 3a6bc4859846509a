package screens

/**
 * An activity that shows the app's screens as fragments over its own content (the map on the
 * main screen): every screen activity of the app is one (app.dialog.BaseDrawerActivity). The
 * track screen's helpers (app.dashboard.items) give it hideCurrentFragmentWithCallback.
 */
typealias FragmentHost = app.dialog.BaseDrawerActivity
