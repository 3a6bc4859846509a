/*
 * A floating action button that controls track recording. A tap runs a registry action, a long
 * press stops recording in profile stop mode, and the icon mirrors the current RecordingState. The
 * icon is refreshed at initialize, on resume and on each NamedItem event; that event also asks the
 * feature manager to update feature states. getPadding reserves the button's area plus a half
 * padding margin.
 */
package app.bottombar

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base2.MainActivityBase
import app.areas.expandArea
import app.context.ResourceUtils
import app.events3.NamedItem
import org.locationtech.jts.geom.Geometry
import app.geometry.mergeAreas
import app.locus.util2.LocusUtils
import app.mapitems.BaseBottomItem
import app.track5.RecordingController
import app.track5.RecordingState
import app.track5.RecordingActions
import app.track5.StopMode
import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import app.viewutils.doOnApplyInsets
import app.viewutils.setMargins

class TrackRecordButton(activity: MainActivityBase) : BaseBottomItem(activity) {

    private lateinit var fabTrackRecord: FloatingActionButton

    override val config: ToolButtonConfig = ToolButtonConfig(5)

    override fun getViews(): Array<View> = arrayOf(fabTrackRecord)

    override fun initialize() {
        fabTrackRecord = activity.findViewById<FloatingActionButton>(R.id.fab_track_recording)!!
        fabTrackRecord.doOnApplyInsets { v, insets -> v.setMargins(startMargin = insets.left) }
        fabTrackRecord.setOnClickListener {
            ActionRegistry2.executeAction(10008L, activity, fabTrackRecord, ActionSource.SCREEN_MAIN)
        }
        fabTrackRecord.setOnLongClickListener {
            // Returning true consumes the long press, so the tap action does not also run.
            RecordingActions.stop(activity, StopMode.PROFILE, ActionSource.SCREEN_MAIN)
            true
        }
        updateRecordIcon(RecordingController.getRecordingState())
    }

    override fun onResume() {
        // Resyncs the icon with any state change that happened while the screen was not resumed.
        updateRecordIcon(RecordingController.getRecordingState())
    }

    override fun getPadding(area: Geometry): Geometry {
        val viewArea = getViewArea(fabTrackRecord) ?: return area
        val expanded = expandArea(viewArea, ResourceUtils.getDimenPixels(R.dimen.component_padding_half))
            ?: return area
        return mergeAreas(area, expanded)
    }

    /*
     * EVENT BUS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NamedItem) {
        updateRecordIcon(event.item)
        // Feature states are refreshed after each recording event, even when the icon was already
        // current.
        activity.featureManager.updateFeatureStates(101)
    }

    /*
     * INTERNAL METHOD
     */

    fun updateRecordIcon(state: RecordingState) {
        // The view tag caches the last shown state, so repeated identical states skip reloading
        // the drawable; the tag starts unset, so the first call always sets an icon.
        if (fabTrackRecord.tag == state) return
        fabTrackRecord.tag = state
        // The when covers all three states, so every state sets a drawable.
        when (state) {
            RecordingState.INACTIVE -> fabTrackRecord.setImageResource(R.drawable.ic_track_record_rec)
            RecordingState.RECORDING -> fabTrackRecord.setImageResource(R.drawable.ic_track_record_active)
            RecordingState.PAUSED -> fabTrackRecord.setImageResource(R.drawable.ic_track_record_pause_normal)
        }
    }

}
