package res

import android.graphics.Color

/** Defaults of the UI values that screens start from. */
object UiDefaults {

    /**
     * No color, 0. The chat screen starts its remembered bottom of the visible window frame
     * (LiveTrackingChatActivity.defaultColor, compared in ChatScrollListener) from it, so the
     * first scroll only records the frame.
     */
    @JvmField
    val defaultColor: Int = Color.TRANSPARENT
}
