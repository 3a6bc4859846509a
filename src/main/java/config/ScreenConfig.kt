package config

import app.fullscreen.ScaffoldState

/**
 * The screen shown as a plain dialog with the presentation flags left at the defaults that the
 * bits of [defaultsMask] mark (ScaffoldState's default-argument form: 1 back press closes, 2 an
 * outside tap closes, 4 the background is dimmed; all set gives the usual dialog).
 */
fun ScreenConfig(defaultsMask: Int): ScaffoldState = ScaffoldState(defaultsMask, false, false, false)
