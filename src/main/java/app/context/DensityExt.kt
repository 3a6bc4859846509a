package app.context

import weltatra.android.locus.core.utils.DisplayUtils

/** This size in dp converted to pixels of the device's display (as [DisplayUtils.dpToPx]). */
val Float.dpToPx: Float
    get() = DisplayUtils.dpToPx(this)
