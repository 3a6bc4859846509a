package layouts

import android.view.ViewGroup

/** Sizes of the views that screens place into their layouts. */
object LayoutDefaults {

    /**
     * Height of the content of the search sheet in its container: the whole container. The sheet
     * (isFitToContents off) slides the container, so its content is laid out once at full height
     * rather than wrapped and measured again while the results change.
     */
    const val SHEET_CONTENT_HEIGHT = ViewGroup.LayoutParams.MATCH_PARENT
}
