/*
 * Builds the live-tracking settings dialog: a spinner for choosing which stored live-tracking item
 * starts automatically, and a row for the chat-notification preference. The spinner lists a
 * disabled entry first, then one entry per stored item, and starts on the item whose name matches
 * the saved auto-start preference. The fragment subscribes to the default EventBus between attach
 * and detach and rebinds the notification row when that preference changes.
 */
package app.livetracking3

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Spinner
import app.dialog.BaseDialogFragment2
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.context.ResourceUtils
import app.event.PrefChangeEvent as PrefChangedEvent
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.mapoverlay.SpinnerSelectionListener
import app.locus.background.PaidStorage
import geometry.model.LiveTrackingStore
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.PrefNotifyLtChat
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Dialog for defining live-tracking setting.
 */
class LiveTrackingSettingsFragment: BaseDialogFragment2() {

    /**
     * View with preference for sent notifications during chat
     */
    private lateinit var livNotify: ListItemView


    /**
     * Reads the saved auto-start name first, so the matching spinner entry can be preselected
     * while the list is being built.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // if auto-start enabled
        val autoStartName = PaidStorage.prim.getPref(String(),
            "KEY_S_LIVE_TRACKING_AUTO_START") as String

        // inflate settings layout
        val view = View.inflate(activity, R.layout.live_tracking_settings, null)

        // load auto-start spinner parameters
        val spinner = view.findViewById<Spinner>(R.id.spinner_auto_start)

        // create items list
        val itemParams = ArrayList<ListItemParams>()
        // Stays 0, the disabled entry, when no stored item's name matches the saved name.
        var startIndex = 0

        // add OFF state of auto-start
        itemParams.add(ListItemParams(-1L).apply {
            // The id -1 separates the off entry from the real tracking items that follow it.
            title = ResourceUtils.getStringRes(R.string.disabled)
            extra = R.drawable.ic_cross
        })

        // add items to awake
        val items = LiveTrackingStore.getLiveTracking().items
        // A null or empty store leaves the disabled entry as the only choice.
        if (items != null && items.isNotEmpty()) {
            items.forEachIndexed { index, value ->
                val itemLt = value as LiveTrackingItem
                itemParams.add(itemLt.createListItem(true))

                // apply selection
                if (itemLt.name.equals(autoStartName, true)) {
                    // Offset by one because the disabled entry holds position 0. For example, a
                    // case-insensitive match on the item at index 2 selects spinner position 3.
                    startIndex = (index + 1)
                }
            }
        }

        // finalize view
        spinner.adapter = ListItemAdapter2(requireContext(), itemParams)
        // The initial selection is set before the selection listener is attached.
        spinner.setSelection(startIndex)
        spinner.onItemSelectedListener = SpinnerSelectionListener(2, itemParams)

        // initialize notification view
        livNotify = view.findViewById(R.id.liv_notification)
        (LiveTrackingDradeniaService.getSharedQueue().value as PrefNotifyLtChat).bindListItem(livNotify, activity as BaseDrawerActivity)

        // finalize
        return DialogBuilder(requireContext(), true).apply {
            // The dialog uses full height and a negative button that only closes it.
            setTitle(R.string.settings, R.drawable.ic_live_tracking)
            contentView = view
            fullHeight = true
            setNegativeClose()
        }.let { it.create(it.size) }
    }


    /**
     * Get state of this fragment for GA
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Live-tracking settings", "LiveTrackingSettingsFragment")


    /************************************************/
    /**************** EVENT BUS *********************/
    /************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ev: PrefChangedEvent) {
        // Compares the changed preference with the current shared notification preference, so
        // changes to other preferences leave the row alone.
        if (ev.pref == LiveTrackingDradeniaService.getSharedQueue().value as PrefNotifyLtChat) {
            (LiveTrackingDradeniaService.getSharedQueue().value as PrefNotifyLtChat).bindListItem(livNotify, activity as BaseDrawerActivity)
        }
    }

    /**
     * Registration is paired with onDetach, so events reach the fragment only while it is
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here stops the bus from keeping this fragment as a subscriber once it has left
     * its activity.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }
}
