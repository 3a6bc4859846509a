package units

import app.context.DisplayUtils

/** This value in dp, converted to pixels of the current display. */
val Float.dTo: Float
    get() = DisplayUtils.getDpPixels(this)
