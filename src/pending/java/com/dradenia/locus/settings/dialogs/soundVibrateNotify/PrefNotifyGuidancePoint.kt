/*
 * Configures the notification about a point during guidance. It is enabled by default and adds a
 * notify type and a trigger distance to the common flag and sound/vibration item. loadValue reads
 * both values under keys from string resources, with defaults from integer resources. saveValue
 * writes the base settings through saveSettings and then both values. GuidancePointFragment shows
 * a distance input and three type radio buttons. applyView copies both values only when the
 * distance passes isPositiveOrZero, so a rejected distance also discards the radio choice.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import app.events.SoundVibrateNotifyFragment
import app.ui4.AnalyticsParams as InfoViewItem
import weltatra.android.locus.R
import app.descriptor.NotifySettings as SoundVibrateNotifyItem
import app.feedback.NotificationHelper as SoundVibrateNotifyStateItem
import numbers.isPositiveOrZero
import app.locus.background.PaidStorage as PreferenceSection
import utils.InputUtils
import app.context.ResourceUtils
import widgets.RadioGroupHandler

/**
 * Settings item for notification about point while it's guiding.
 */
class PrefNotifyGuidancePoint : APrefSoundVibrateNotify(
    key = "KEY_B_GUIDING_WPT_NOTIFY_ENABLED",
    defaultEnabled = true,
    titleRes = R.string.notification_of_points,
    summaryRes = R.string.pref_guidance_point_notify_desc) {

    init {
        setSection(PreferenceSection.prim)
    }

    /**
     * Each key string is resolved from resources on first access and reused afterwards. They hold
     * the same resource strings that loadValue and saveValue resolve directly.
     */
    companion object {
        /**
         * Key for the type in which should be notified about guided point.
         */
        @JvmField
        val lazyNotifyType: Lazy<String> = lazy { ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_TYPE) }

        /**
         * Key for the distance to which start with notifications about point.
         */
        @JvmField
        val lazyNotifyDistance: Lazy<String> = lazy { ResourceUtils.getStringRes(R.string.KEY_F_GUIDING_PT_NOTIFY_DISTANCE) }

        /**
         * Key for the time in seconds which define how often we repeat notification.
         */
        @JvmField
        val lazyNotifyRepeat: Lazy<String> = lazy { ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_REPEAT_SEC) }
    }

    /**
     * Type in which should be notified about guided point.
     */
    private var notifyType = 0

    /**
     * Distance to which start with notifications about point.
     */
    private var notifyDistance = 0f

    override fun createFragment(): SoundVibrateNotifyFragment<*> {
        return GuidancePointFragment()
    }

    override fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem {
        return SoundVibrateNotifyItem(settingsEx, "GUIDING_WPT")
    }

    /**
     * The type is stored as an int and the distance as a float. The integer distance default is
     * converted with toFloat, so a resource value of 100 becomes 100.0f.
     */
    override fun loadValue(settingsEx: PreferenceSection, defValue: Boolean) {
        super.loadValue(settingsEx, defValue)

        // notify type
        notifyType = settingsEx.getValue(ResourceUtils.getIntRes(R.integer.DEFAULT_GUIDING_PT_NOTIFY_TYPE),
                ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_TYPE))

        // notify distance
        notifyDistance = settingsEx.getValue(ResourceUtils.getIntRes(R.integer.DEFAULT_GUIDING_PT_NOTIFY_DISTANCE).toFloat(),
                ResourceUtils.getStringRes(R.string.KEY_F_GUIDING_PT_NOTIFY_DISTANCE))
    }

    /**
     * Writes the base flag and item first, then type and distance under the same resource keys
     * loadValue reads, so a save followed by a load returns the same values.
     */
    override fun saveValue(settingsEx: PreferenceSection) {
        // save base settings
        saveSettings(settingsEx)

        // notify type
        settingsEx.putPref(notifyType, ResourceUtils.getStringRes(R.string.KEY_I_GUIDING_PT_NOTIFY_TYPE))

        // notify distance
        settingsEx.putPref(notifyDistance, ResourceUtils.getStringRes(R.string.KEY_F_GUIDING_PT_NOTIFY_DISTANCE))
    }

    /**
     * Holds the views built in createView; applyView reads them, so it depends on createView
     * having run.
     */
    class GuidancePointFragment : SoundVibrateNotifyFragment<PrefNotifyGuidancePoint>() {

        /**
         * Radio buttons for the notify type.
         */
        private var typeRadios: RadioGroupHandler? = null

        /**
         * Input for notification distance.
         */
        private lateinit var etDist: InputTextLayout

        /**
         * Joins the points and notification strings with " - " into one title.
         */
        override val title: CharSequence = "${ResourceUtils.getStringRes(R.string.points)} - ${ResourceUtils.getStringRes(R.string.notification)}"

        override val iconRes: Int = R.drawable.ic_notify_sounds_wpt

        /**
         * Unlike the other fragments here, this state item is given the fragment itself.
         */
        override val stateItem: SoundVibrateNotifyStateItem = GuidancePointSettingsItem(this)

        override fun getState(): InfoViewItem {
            return InfoViewItem("Point guidance notification",
                    "PrefNotifyGuidancePoint.SoundVibrateNotifyFragment", null)
        }

        override fun createView(inflater: LayoutInflater, llContent: LinearLayout, pref: PrefNotifyGuidancePoint): View? {
            // inflate view
            val viewRet = inflater.inflate(R.layout.pref_notify_guiding_pt, llContent, false)

            // set distance
            etDist = toInputView(viewRet, pref.notifyDistance)

            // Registers the three buttons in a fixed order and hooks changes to updateContent.
            // setTransientFromValue then receives the stored notifyType.
            typeRadios = RadioGroupHandler().apply {
                addInitialized(viewRet.findViewById<RadioButton>(R.id.radio_button_notify_on_distance))
                addInitialized(viewRet.findViewById<RadioButton>(R.id.radio_button_sound_increasing))
                addInitialized(viewRet.findViewById<RadioButton>(R.id.radio_button_notify_on_distance_repeat))
                onChanged = { updateContent() }
                setTransientFromValue(pref.notifyType)
            }

            return viewRet
        }

        /**
         * Returns false and leaves pref untouched when the parsed distance fails isPositiveOrZero;
         * both assignments come after that check. typeRadios is forced with !!, so createView must
         * have run first. Example: input "150" parses to 150.0 and, if it passes, is stored as
         * 150f together with the radio value.
         */
        override fun applyView(pref: PrefNotifyGuidancePoint): Boolean {
            // parse distance
            val distance = InputUtils.getDouble(etDist.editText, InputUtils.getDefaultFormat(), { it }).toFloat()
            if (!distance.isPositiveOrZero()) {
                return false
            }

            // apply values
            pref.notifyType = typeRadios!!.getRadioValue()
            pref.notifyDistance = distance

            return true
        }
    }
}
