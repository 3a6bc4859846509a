/*
 * Callable chooser action picked by actionId: 0 shows the keyboard on the activity's view flipper,
 * and any other id pops the back stack only while a fragment tagged PresentationPagerFragment is
 * present.
 */
package app.livetracking3

import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import app.ui4.ViewUtils

class ChooserAction(
    val activity: LiveTrackingChooserV2Activity,
    val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> ViewUtils.showKeyboard(activity.viewFlipper)
            else -> {
                val fragmentManager = activity.supportFragmentManager
                if (fragmentManager.findFragmentByTag("PresentationPagerFragment") != null) {
                    fragmentManager.popBackStack()
                }
            }
        }
    }
}
