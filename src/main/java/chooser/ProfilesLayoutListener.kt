package chooser

import android.view.View
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity

/**
 * Layout listener of the live-tracking profile list's scroll view. [kind] 1: once the list is laid
 * out, moves it back to the scroll position stored when the list was left
 * ([LiveTrackingChooserV2Activity.scrollSnapshot]); the position is used once and the listener
 * then removes itself.
 */
class ProfilesLayoutListener(
    private val activity: LiveTrackingChooserV2Activity,
    private val kind: Int,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        when (kind) {
            1 -> {
                view.removeOnLayoutChangeListener(this)
                val snapshot = LiveTrackingChooserV2Activity.scrollSnapshot ?: return
                LiveTrackingChooserV2Activity.scrollSnapshot = null
                // posted, so the scroll view has measured its new content first
                view.post { snapshot.restoreToView(view) }
            }
            else -> throw IllegalStateException("unknown listener kind $kind")
        }
    }
}
