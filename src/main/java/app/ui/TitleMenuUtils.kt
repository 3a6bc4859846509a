package app.ui

import android.app.Activity

/**
 * Title bar of the app's screens.
 */
object TitleMenuUtils {

    /**
     * Draws the title bar menu of [activity] again: its options menu is rebuilt, so a screen that
     * comes back (onStart) shows the items that fit its current state.
     */
    @JvmStatic
    fun drawApplicationTitleMenu(activity: Activity) {
        activity.invalidateOptionsMenu()
    }
}
