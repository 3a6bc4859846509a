/*
 * Defines the guidance point notification preference, which is on by default. Along with the base
 * class's enabled flag and NotifySettings, it stores a notify mode and a trigger distance, and
 * both take their defaults from integer resources. The dialog fragment shows a distance field and
 * three radio buttons. isNotifyEnabled validates the distance and then copies both values into the
 * preference, and onPrefsChanged persists them under keys read from string resources.
 */
package com.dradenia.locus.settings.values.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import app.activity2.RadioChoiceGroup
import app.connectivity.StringUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dispatch6.ActivityContext
import app.events.SoundVibrateNotifyFragment
import app.events.ValueConverter
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import app.values.LazyValue
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import weltatra.android.locus.R

/**
 * Class manages settings for notification about guidance points.
 */
class PrefNotifyGuidancePoint : APrefSoundVibrateNotify("KEY_B_GUIDING_WPT_NOTIFY_ENABLED", true, R.string.notification_of_points, R.string.pref_guidance_point_notify_desc) {

    /**
     * Holds the index of the selected radio button: 0 is notify on distance, 1 is sound increasing
     * and 2 is notify on distance with repeat, following the order in which createExtraView adds
     * the buttons.
     */
    @JvmField
    var notifyType = 0

    /**
     * Trigger distance as a float, whose default is an integer resource converted with toFloat.
     */
    @JvmField
    var distance = 0f

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createItem(prefs: PaidStorage) = NotifySettings(prefs, "GUIDING_WPT")

    override fun createFragment(activity: ActivityContext) = GuidancePointFragment()

    /**
     * The base initialisation runs first, then both extra values are read, so empty storage yields
     * the mode and distance defined in the integer resources.
     */
    override fun onInit(prefs: PaidStorage, create: Boolean) {
        super.onInit(prefs, create)
        notifyType = prefs.getValue(ResourceUtils.getIntRes(R.integer.DEFAULT_GUIDING_PT_NOTIFY_TYPE), ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_TYPE))
        distance = prefs.getValue(ResourceUtils.getIntRes(R.integer.DEFAULT_GUIDING_PT_NOTIFY_DISTANCE).toFloat(), ResourceUtils.getStringRes(R.string.KEY_F_GUIDING_PT_NOTIFY_DISTANCE))
    }

    /**
     * The enabled flag and the NotifySettings are written first, then the mode and the distance
     * are written under the same resource-string keys that onInit reads.
     */
    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)

        prefs.putPref(notifyType, ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_TYPE))
        prefs.putPref(distance, ResourceUtils.getStringRes(R.string.KEY_F_GUIDING_PT_NOTIFY_DISTANCE))
    }

    class GuidancePointFragment : SoundVibrateNotifyFragment<PrefNotifyGuidancePoint>() {

        /**
         * Set in createExtraView and read in isNotifyEnabled, so the extra view must have been
         * created before any validation happens.
         */
        private lateinit var etDist: InputTextLayout

        @JvmField var radioGroup: RadioChoiceGroup? = null

        private val title: String =
                ResourceUtils.getStringRes(R.string.points) + " - " + ResourceUtils.getStringRes(R.string.notification)

        override val prefIconRes: Int =
                R.drawable.ic_notify_sounds_wpt

        /**
         * Sound option built with a reference to this fragment, whereas the pickers of the other
         * notifications here take no arguments.
         */
        override val ringtonePicker: NotificationHelper =
            GuidancePointSoundOption(this)

        override val titleText: CharSequence
            get() = title

        override fun createExtraView(
                inflater: LayoutInflater,
                parent: LinearLayout,
                notify: PrefNotifyGuidancePoint
        ): View? {
            return inflater.inflate(R.layout.pref_notify_guiding_pt, parent, false).apply {
                etDist = SoundVibrateNotifyFragment.setupDistanceInput(this, notify.distance)

                // radio button setup
                val group = RadioChoiceGroup()
                // Buttons are added in this fixed order, and that order defines the index that
                // notifyType stores.
                group.addButton(findViewById<View>(R.id.radio_button_notify_on_distance) as RadioButton)
                group.addButton(findViewById<View>(R.id.radio_button_sound_increasing) as RadioButton)
                group.addButton(findViewById<View>(R.id.radio_button_notify_on_distance_repeat) as RadioButton)
                // Every click on a button calls the fragment's notifyOptionChanged.
                group.listener = View.OnClickListener {
                    this@GuidancePointFragment.notifyOptionChanged()
                }
                // Selects the stored mode by its index, so a notifyType of 2, for example, selects
                // the repeat-on-distance button.
                group.clickButtonAt(notify.notifyType)
                radioGroup = group
            }
        }

        override fun isNotifyEnabled(notify: PrefNotifyGuidancePoint): Boolean {
            // try to read distance
            val distanceM = FormatUtils.getValidatedDouble(etDist.editText, FormatUtils.lengthUnits, ValueConverter(0) as (Double) -> Boolean).toFloat()
            if (!StringUtils.isValidNumber(distanceM)) {
                return false
            }

            // distance is valid
            notify.notifyType = radioGroup!!.selectedIndex
            // These values are reached only after the distance has passed the check, so the mode
            // and the distance always change together.
            notify.distance = distanceM
            return true
        }

        override fun getState(): AnalyticsParams
            = AnalyticsParams("Point guidance notification",
                    "PrefNotifyGuidancePoint.SoundVibrateNotifyFragment", null, null)
    }

    companion object {

        /**
         * Three integer resource values for the notify modes, each one wrapped in a LazyValue
         * whose lambda reads its resource.
         */
        @JvmField val soundTypeOne =
            LazyValue { ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_ON_DISTANCE) }

        @JvmField val soundTypeTwo =
            LazyValue { ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_ON_DISTANCE_REPEAT) }

        @JvmField val soundTypeThree =
            LazyValue { ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_INCREASE_WHEN_CLOSER) }
    }
}
