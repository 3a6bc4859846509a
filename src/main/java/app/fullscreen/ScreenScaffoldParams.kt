package app.fullscreen

/**
 * The presentation of a screen as a plain dialog with every default of [ScaffoldState]: it closes
 * on the back press and on a tap outside, and dims the window behind it.
 */
fun ScreenScaffoldParams(): ScaffoldState = ScaffoldState(7, false, false, false)
