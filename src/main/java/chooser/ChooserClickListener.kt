package chooser

import android.view.View
import app.livetracking.ui.LiveTrackingWizardFragment
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity

/**
 * Add buttons of the live-tracking profile list: [kind] 0 is the list's floating button, 1 the
 * button of the empty list. Both open the wizard, which saves the new profile through
 * [LiveTrackingChooserV2Activity.addProfile].
 */
class ChooserClickListener(
    private val activity: LiveTrackingChooserV2Activity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> {
                // one wizard at a time: a second tap while it is shown does nothing
                if (activity.supportFragmentManager.findFragmentByTag("PresentationPagerFragment") == null) {
                    LiveTrackingWizardFragment().showPresentation(activity)
                }
            }
            else -> throw IllegalStateException("unknown action kind $kind")
        }
    }
}
