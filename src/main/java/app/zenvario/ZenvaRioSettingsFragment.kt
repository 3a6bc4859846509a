/*
 * Builds the POI alert settings screen: alert distance, sound type, pause between sounds,
 * notification row and the mark-visited checkbox. The fields are filled from the saved bundle
 * after a restart, or else from ZenvaRioPrefs. The fragment registers with EventBus from onAttach
 * to onDetach so the notification row is rebound when its preference changes. Its view fields are
 * public because ZenvaRioClickListener2 reads and updates them.
 */
package app.zenvario

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import app.activity2.RadioChoiceGroup
import app.context.FormatUtils
import app.convert.LooseValueParser
import app.event.PrefChangeEvent as PreferenceEvent
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.units.UnitFormatter

/**
 * Custom fragment for Poi alert settings. This has a specific design.
 */
class ZenvaRioSettingsFragment : ZenvaRioBaseFragment() {

    var markVisitedBox: CheckBox? = null

    /**
     * These are assigned only in onCreateView, so reading them before the view exists throws.
     */
    lateinit var tilDist: InputTextLayout
    lateinit var etNotifyPause: EditText

    lateinit var rgSoundType: RadioChoiceGroup
    lateinit var livNotify: ListItemView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here is paired with unregister in onDetach, which keeps the subscription
        // tied to the attachment.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // prepare main view
        val v = inflater.inflate(R.layout.poi_alert_main_fragment, container, false)

        // get basic elements
        tilDist = v.findViewById(R.id.edit_text_distance)
        etNotifyPause = v.findViewById(R.id.edit_text_pause_between_sounds)

        // notification view
        livNotify = v.findViewById(R.id.liv_notification)
        // act is set by the base class in onAttach, which runs before this.
        ZenvaRioPrefs.notifyPrefs.bindListItem(livNotify, act)

        // prepare radiogroup
        rgSoundType = RadioChoiceGroup().apply {
            addButton(v.findViewById(R.id.radio_button_sound_type_play_once))
            addButton(v.findViewById(R.id.radio_button_sound_type_play_until_stop))
            // Any change of sound type runs the listener, which enables the pause field only for
            // the second button.
            listener = ZenvaRioClickListener2(
                fragment = this@ZenvaRioSettingsFragment,
                action = ZenvaRioClickListener2.ACTION_ENABLED_FIELD_STOP_AFTER)
        }

        // mark visited
        markVisitedBox = v.findViewById(R.id.checkbox_mark_visited)
        markVisitedBox?.isChecked = ZenvaRioPrefs.isMarkVisited

        // mark visited menu
        v.findViewById<View>(R.id.ib_mark_visited_menu).setOnClickListener(
            ZenvaRioClickListener2(
                fragment = this,
                action = ZenvaRioClickListener2.ACTION_SHOW_CHECKBOX_MENU)
        )

        // load values
        var valueDistance: Double
        var valueSoundType: Int
        var valuePause: Double

        // load from saved instance
        if (savedInstanceState != null) {
            // The saved values are the raw field texts, so text that cannot be parsed becomes 0.
            valueDistance = LooseValueParser.parseDoubleOrZero(savedInstanceState.getString(KEY_DIST))
            valuePause = LooseValueParser.parseDoubleOrZero(savedInstanceState.getString(KEY_PAUSE))
            valueSoundType = savedInstanceState.getInt(KEY_TYPE)
        } else {
            valueDistance = ZenvaRioPrefs.distance.toDouble()
            // soundPause is divided by 1000 to get seconds, so 2500 becomes 2.5.
            valuePause = (ZenvaRioPrefs.notifyPrefs.soundPause / 1000.0f).toDouble()
            valueSoundType = ZenvaRioPrefs.notifyPrefs.soundType
        }

        // fill content
        FormatUtils.setTextNumber(
            editText = tilDist.editText,
            value = valueDistance,
            fromUnit = FormatUtils.lengthUnits,
            unitId = R.string.distance_to_target)
        // The listener is attached before this call.
        rgSoundType.clickButtonAt(valueSoundType)
        FormatUtils.setTextNumber(
            editText = etNotifyPause,
            value = valuePause,
            fromUnit = FormatUtils.durationUnits,
            unitId = R.string.time)

        // return view
        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Distance is saved as text from the input layout, matching the string read back in
        // onCreateView.
        outState.putString(KEY_DIST, tilDist.getText(true))
        outState.putInt(KEY_TYPE, rgSoundType.selectedIndex)
        outState.putString(KEY_PAUSE, etNotifyPause.text.toString())
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreferenceEvent) {
        // check notification view
        if (event.pref == ZenvaRioPrefs.notifyPrefs) {
            // Only a change to the notification preference triggers a rebind; other preference
            // events are ignored.
            ZenvaRioPrefs.notifyPrefs.bindListItem(livNotify, act)
        }
    }

    companion object {

        /**
         * Keys for saving values to Bundle.
         */
        private const val KEY_DIST = "dist"
        private const val KEY_TYPE = "type"
        private const val KEY_PAUSE = "pause"
    }
}

/**
 * Shows [value] in the number field [editText], labelled with [unitId] and the unit of [fromUnit]
 * (the form of [FormatUtils.setNumber] under the names this screen passes).
 */
private fun FormatUtils.setTextNumber(editText: EditText, value: Double, fromUnit: UnitFormatter, unitId: Int) {
    // The call forwards the arguments to setNumber in the same order.
    setNumber(editText, value, fromUnit, unitId)
}
