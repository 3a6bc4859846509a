package screens

import app.fullscreen.ScaffoldState

/**
 * The presentation of a screen as a plain dialog, in the form the screens' `createDefaults()`
 * give it: bits of [defaultsMask] mark the [ScaffoldState] flags left at their defaults (1 back
 * press closes, 2 an outside tap closes, 4 the window behind is dimmed), and the flags not marked
 * are off.
 */
fun ScreenStyle(defaultsMask: Int): ScaffoldState = ScaffoldState(defaultsMask, false, false, false)
