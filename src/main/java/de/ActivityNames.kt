package de

/**
 * The app's screen base class under the name that its callers use (`context as de.g_2`,
 * `val handler: de.g_2 = gf.c_2.d`): [app.dialog.BaseDrawerActivity].
 */
typealias g_2 = app.dialog.BaseDrawerActivity
