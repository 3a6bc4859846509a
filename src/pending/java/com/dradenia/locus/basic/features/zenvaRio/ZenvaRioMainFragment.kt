/*
 * Edits the POI alert distance and sound settings and shows the alert's notification preference.
 * onCreateView links the views and fills them either from the saved instance state, which holds
 * raw text that is parsed again, or from PoiAlertConfig, turning the stored pause from
 * milliseconds into seconds. validateAndSave reads the fields back and rejects an invalid distance
 * or, when the sound type is 1, a pause that is not positive; otherwise it writes the distance,
 * and the pause in milliseconds, to PoiAlertConfig. The fragment is registered on the default
 * EventBus from attach to detach, so changes to the notification preference refresh its view.
 */
package com.dradenia.locus.basic.features.zenvaRio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import weltatra.android.locus.R

import org.greenrobot.eventbus.EventBus as EventBusProvider
import common.InputFields
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.connectivity.StringUtils as NumberUtils
import common.ParseUtils
import common.PoiAlertConfig
import common.PrefEvents
import common.RadioButtonGroup
import org.greenrobot.eventbus.Subscribe
import common.TextInput

import org.greenrobot.eventbus.ThreadMode

/**
 * POI alert fragment
 */
class ZenvaRioMainFragment: AZenvaRioFragment() {

    /**
     * Links to all basic views
     */
    private lateinit var distanceLayout: TextInput
    /**
     * Assigned late in onCreateView, after its click listener has been set on the local instance.
     */
    private lateinit var soundTypeGroup: RadioButtonGroup
    private lateinit var pauseEditText: EditText
    private lateinit var notificationList: ListItemView

    /**
     * Paired with the unregister call in onDetach, so the bus lets go of the fragment once it
     * detaches.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        EventBusProvider.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBusProvider.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate main view
        val rootView = inflater.inflate(R.layout.poi_alert_main_fragment, container, false)

        // link basic views and refresh dynamic data
        distanceLayout = rootView.findViewById(R.id.edit_text_distance)
        pauseEditText = rootView.findViewById(R.id.edit_text_pause_between_sounds)
        notificationList = rootView.findViewById(R.id.liv_notification)
        // Depends on notificationList being assigned just above and on act, which is set in
        // onAttach.
        refreshNotifyView()

        // create group for sound type
        val soundTypeGroup = RadioButtonGroup()
        soundTypeGroup.addButton(rootView.findViewById(R.id.radio_button_sound_type_play_once))
        soundTypeGroup.addButton(rootView.findViewById(R.id.radio_button_sound_type_play_until_stop))
        // The pause field can be edited only while selection 1 is chosen.
        soundTypeGroup.setOnClickListener {
            pauseEditText.isEnabled = (soundTypeGroup.getSelected() == 1)
        }
        this.soundTypeGroup = soundTypeGroup

        // get origin values
        val distance: Double
        val soundType: Int
        val soundPause: Double
        if (savedInstanceState != null) {
            // Read back from the text strings that onSaveInstanceState wrote under the same keys,
            // so half-typed input is parsed again instead of being lost.
            distance = ParseUtils.parseDouble(savedInstanceState.getString("dist"))
            soundType = savedInstanceState.getInt("type")
            soundPause = ParseUtils.parseNumber(savedInstanceState.getString("pause"))
        } else {
            distance = PoiAlertConfig.getDistance()
            soundType = PoiAlertConfig.getNotifyPref().getSoundType()
            // The stored pause is in milliseconds but is shown in seconds; for example, 2500
            // becomes 2.5.
            soundPause = (PoiAlertConfig.getNotifyPref().getSoundPause() / 1000.0f).toDouble()
        }

        // publish origins values
        InputFields.setValue(distanceLayout.getEditText(), distance,
                InputFields.distanceKind(), R.string.distance_to_target)
        soundTypeGroup.setSelected(soundType)
        InputFields.setValue(pauseEditText, soundPause,
                InputFields.timeKind(), R.string.time)

        return rootView
    }

    /**
     * Validate all input values from user and save to application immediately.
     *
     * @return `true` if data were saved correctly or `false` otherwise.
     */
    fun validateAndSave(): Boolean {
        // validate distance value
        val distance = InputFields.getValidatedValue(distanceLayout.getEditText(),
                InputFields.distanceKind()) { it > 0.0 }
        // The validation rule above accepts only distances greater than zero; any result that
        // NumberUtils.isValid rejects stops the save before anything is written.
        if (!NumberUtils.isValid(distance)) {
            return false
        }

        // validate sound pause
        val soundPause: Int
        val soundType = soundTypeGroup.getSelected()
        // With selection 1 the pause must pass the greater-than-1.0 rule and still be positive
        // after being cut to whole seconds; with any other selection the field's value is taken
        // without validation.
        if (soundType == 1) {
            soundPause = InputFields.getValidatedValue(pauseEditText,
                    InputFields.timeKind()) { it > 1.0 }.toInt()
            if (soundPause <= 0) {
                return false
            }
        } else {
            soundPause = InputFields.getValue(pauseEditText,
                    InputFields.timeKind()).toInt()
        }

        // save all changes to application
        PoiAlertConfig.setDistance(distance.toInt())
        // Both values are truncated: a distance of 150.7 is saved as 150, and a pause of 2.5 s
        // becomes 2 and then 2000 ms.
        PoiAlertConfig.getNotifyPref().setSound(soundType, soundPause * 1000)

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the raw field text rather than parsed numbers, and the keys must match the ones
        // read in onCreateView.
        outState.putString("dist", distanceLayout.getValueText())
        outState.putInt("type", soundTypeGroup.getSelected())
        outState.putString("pause", pauseEditText.text.toString())
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefEvents.PrefChanged) {
        // check correct alert event and refresh UI
        if (event.getPref() == PoiAlertConfig.getNotifyPref()) {
            refreshNotifyView()
        }
    }

    /**
     * Refresh notification view from current setting.
     */
    private fun refreshNotifyView() {
        val alert = PoiAlertConfig.getNotifyPref()
        // The preference object draws itself into the list view, using the host activity.
        alert.refreshView(notificationList, act)
    }
}
