package app.dialog

import androidx.activity.OnBackPressedCallback

/**
 * The back callback a [BaseDrawerActivity] registers on its back dispatcher (kind 0 of the merged
 * [BackPressCallback]): the activity's fragments, side panel and dialogs get the press first
 * ([BaseDrawerActivity.handleBackPress2]); when none consumes it, the default back runs
 * ([BaseDrawerActivity.performDefaultBack2], which disables this callback while it runs).
 */
class DrawerBackPressCallback(private val activity: BaseDrawerActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (!activity.handleBackPress2(NavigationSource.BACK_BUTTON)) {
            activity.performDefaultBack2()
        }
    }
}
