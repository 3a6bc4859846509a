package app.lambdas

import app.fullscreen.ScaffoldState

/**
 * The presentation of the track-warnings sheet (bridemex.BrideMexFragment.getSheetStyle), in the
 * default-argument form its caller uses (as config.ScreenConfig): the bits of [defaultsMask] mark
 * the ScaffoldState flags left at their defaults (1 back press closes, 2 an outside tap closes,
 * 4 the background is dimmed). The sheet passes 11: it closes on back and on an outside tap and
 * leaves the map behind it undimmed.
 */
fun SheetStyleLambda(defaultsMask: Int): ScaffoldState = ScaffoldState(defaultsMask, false, false, false)
