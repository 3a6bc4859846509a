package actions

import app.dialog.BaseDrawerActivity

/**
 * Click action of a screen's top-bar icon. Type 0 (the back icon set by setupTopAppBar) goes back,
 * as the system back button does: the activity's back-press dispatcher runs its callbacks or
 * finishes the screen.
 */
class BackIconListener(private val activity: BaseDrawerActivity, private val type: Int) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> throw IllegalArgumentException("unknown top-bar action: $type")
        }
    }
}
