/*
 * Shows a settings dialog for live tracking. It has a spinner that chooses which profile starts
 * automatically, and a notification preference row. The spinner lists a "disabled" entry first,
 * then one entry per profile from LiveTrackingManager. Choosing an entry immediately stores that
 * profile id, or an empty string, as the auto-start id. The notification row is bound to the chat
 * handler's notify preference. It is rebound whenever an EventBus PreferenceChanged event for that
 * preference arrives, between registration in onAttach and unregistration in onDetach.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.android.library.core.gui.DialogFragmentEx
import weltatra.android.locus.R
import o.AppEvents
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import o.LiveTrackingLocus
import o.LiveTrackingManager
import o.MaterialDialog
import o.ListItemSpinnerAdapter
import o.StringResolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveTrackingSettingsDialog() : DialogFragmentEx() {

    /**
     * Assigned in onCreateDialog. An event handled before that would hit an uninitialised
     * lateinit.
     */
    private lateinit var notificationView: ListItemView


    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // get currently selected LT profile
        val profileIdSelected = LiveTrackingManager.getAutoStartProfileId()

        // create container
        val v = View.inflate(activity, R.layout.live_tracking_settings, null)

        // initialize spinner
        val spinner = v.findViewById<Spinner>(R.id.spinner_auto_start)
        // Stays 0, the disabled entry, when there are no profiles or none matches the stored id.
        var spinnerCount = 0

        // create main list
        val listTrackings: MutableList<ListItem> = mutableListOf()
        // The disabled entry occupies position 0, which shifts every profile one position down in
        // the spinner.
        listTrackings.add(ListItem(-1L) {
            setTitle(StringResolver.getS(R.string.disabled))
            setIcon(R.drawable.ic_cross)
        })


        LiveTrackingManager.getInstance().items?.let { listItems ->
            if (listItems.size > 0) {
                var index = 0
                listItems.forEachIndexed { i, profile ->
                    listTrackings.add(profile.toListItem())
                    // The match ignores case. Position is i + 1 because of the disabled entry; for
                    // example, a match at i = 1 selects spinner position 2. If several match, the
                    // last one wins.
                    if (profile.profileId.equals(profileIdSelected, true)) {
                        index = i + 1
                    }
                }
                spinnerCount = index
            }
        }

        val adapter = ListItemSpinnerAdapter(requireActivity(), listTrackings)
        spinner.adapter = adapter
        spinner.setSelection(spinnerCount)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
                // Position 0 stores an empty id, which turns auto-start off. Entries whose data is
                // not a LiveTrackingItem also store an empty id.
                if (i == 0) {
                    LiveTrackingManager.setAutoStartProfileId("")
                } else {
                    LiveTrackingManager.setAutoStartProfileId(
                            (listTrackings[i].data as? LiveTrackingItem)?.profileId ?: "")
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        // initialize notification part
        notificationView = v.findViewById(R.id.liv_notification)
        bindNotificationView()

        // create dialog
        val ad = MaterialDialog.AlertDialogBuilder(activity, true)
        ad.setTitle(R.string.settings, R.drawable.ic_live_tracking)
        ad.setView(v, true)
        ad.setPositiveButton(R.string.close, MaterialDialog.DISMISS_LISTENER)

        // return dialog
        return ad.create()
    }


    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views. Changes to any other preference are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvents.PreferenceChanged) {
        if (event.pref == LiveTrackingLocus.getChatHandler().notifyPref) {
            bindNotificationView()
        }
    }

    /**
     * Reads the preference afresh on every call and binds it to the row, so the row reflects the
     * current stored value.
     */
    private fun bindNotificationView() {
        val component = LiveTrackingLocus.getChatHandler().notifyPref
        component.bindView(notificationView, activity as CoreActivity)
    }

}
