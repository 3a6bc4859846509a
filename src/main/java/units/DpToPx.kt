package units

import app.context.DisplayUtils

/** [dp] converted to pixels of the device's display, with the app's cached density ([DisplayUtils.getDpPixels]). */
fun dpToPx(dp: Float): Float = DisplayUtils.getDpPixels(dp)
