package confirm

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.livetracking3.LiveTrackingDetailFragment
import chooser.LiveTrackingPage
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import geometry.model.LiveTrackingStore

/**
 * Confirmed action of a question dialog; [kind] picks what is done for [fragment].
 */
class ConfirmAction(
    private val fragment: LiveTrackingDetailFragment,
    private val kind: Int,
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            // delete the shown live-tracking profile: a running tracking of it is stopped first,
            // then the profile list is shown again
            10 -> {
                val item = fragment.item
                val activity = fragment.activity
                if (activity != null && fragment.isRunning(item)) {
                    fragment.requestSetup(activity)
                }
                val store = LiveTrackingStore.getLiveTracking()
                store.items.remove(item)
                store.save()
                (activity as? LiveTrackingChooserV2Activity)?.switchPage(LiveTrackingPage.PAGE_LT_PROFILES)
            }

            else -> throw IllegalStateException("unknown action kind $kind")
        }
        // the dialog closes
        return true
    }
}
