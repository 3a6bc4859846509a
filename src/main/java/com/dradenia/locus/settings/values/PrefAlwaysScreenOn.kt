/*
 * Manages the preference that keeps the display on. The first-level fields are read from and
 * written to the primary PaidStorage under fixed keys. isAlwaysOn combines the main switch with
 * the preference's active state, and setWindowHighlight turns that into FLAG_KEEP_SCREEN_ON on a
 * window, which onShow reapplies to the current activity. PrefFragment edits the same fields in
 * place: each toggle, radio button or checkbox change writes straight into the preference and then
 * refreshes which controls are enabled.
 */
package com.dradenia.locus.settings.values

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import app.activity2.RadioChoiceGroup
import app.actions.ViewClickHandler
import app.context.AppContextHolder
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.locus.background.PaidStorage
import app.storeitems.StoreItemsHelper
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.values.Unit2
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

class PrefAlwaysScreenOn : PrefCustom(
    R.string.pref_always_screen_on,
    R.string.pref_always_screen_on_desc,
    KEY,
    Unit,
    null,
) {
    /**
     * Main switch; it only has an effect when prefState is also active, as isAlwaysOn shows.
     */
    @JvmField
    @Suppress("detekt:LateinitUsage")
    var alwaysScreenOn = false
    /**
     * Index into the dialog's radio group, where 0 is the "always" button and 1 is the "specify"
     * button, because that is the order they are added in buildDialog.
     */
    @JvmField
    @Suppress("detekt:LateinitUsage")
    var alwaysScreenOnChoose = 0
    /**
     * setWindowHighlight does not read this flag or the two below it; defaultSummary and the
     * dialog do.
     */
    @JvmField
    @Suppress("detekt:LateinitUsage")
    var alwaysScreenOnGps = false
    @JvmField
    @Suppress("detekt:LateinitUsage")
    var alwaysScreenOnGuide = false
    @JvmField
    @Suppress("detekt:LateinitUsage")
    var alwaysScreenOnPower = false

    init {
        // Binds this preference to the primary PaidStorage.
        attachPrefs(PaidStorage.prim)
    }

    companion object {
        private const val KEY = "KEY_DIA_ALWAYS_SCREEN_ON"

        @JvmStatic
        fun updateScreenOn(on: PrefAlwaysScreenOn) {
            // A null current activity only produces a warning, and no window is changed.
            on.setActivityHighlight(AppContextHolder.currentActivity)
        }
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefAlwaysScreenOn> {
        return PrefFragment()
    }

    override fun loadSettings(prefs: PaidStorage) {
        // Each key here must match the one in saveSettings, or a saved value will not be read
        // back.
        alwaysScreenOn = prefs.getValue(alwaysScreenOn, "KEY_B_ALWAYS_SCREEN_ON")
        alwaysScreenOnChoose = prefs.getValue(alwaysScreenOnChoose, "KEY_I_ALWAYS_SCREEN_ON_CHOOSE")
        alwaysScreenOnGps = prefs.getValue(alwaysScreenOnGps, "KEY_B_ALWAYS_SCREEN_ON_GPS_ON")
        alwaysScreenOnGuide = prefs.getValue(alwaysScreenOnGuide, "KEY_B_ALWAYS_SCREEN_ON_GUIDE_ON")
        alwaysScreenOnPower = prefs.getValue(alwaysScreenOnPower, "KEY_B_ALWAYS_SCREEN_ON_POWER_ON")
    }

    override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(alwaysScreenOn, "KEY_B_ALWAYS_SCREEN_ON")
        prefs.putPref(alwaysScreenOnChoose, "KEY_I_ALWAYS_SCREEN_ON_CHOOSE")
        prefs.putPref(alwaysScreenOnGps, "KEY_B_ALWAYS_SCREEN_ON_GPS_ON")
        prefs.putPref(alwaysScreenOnGuide, "KEY_B_ALWAYS_SCREEN_ON_GUIDE_ON")
        prefs.putPref(alwaysScreenOnPower, "KEY_B_ALWAYS_SCREEN_ON_POWER_ON")
    }

    /**
     * For example, alwaysScreenOn true with prefState inactive gives false, so setWindowHighlight
     * clears the flag.
     */
    fun isAlwaysOn(): Boolean = alwaysScreenOn && prefState.isActive

    /**
     * Set always screen on highlight for the window of given activity.
     *
     * @param activity activity
     */
    fun setActivityHighlight(activity: Activity?) {
        when {
            activity == null -> {
                val category = LogCategory.GENERAL
                // log only if warnings are enabled
                if (category.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "setHighlight($activity), activity is invalid",
                        null,
                    )
                }
            }
            else -> {
                // A non-null activity is passed on with its window, so both entry points share the
                // same null check and flag update.
                setWindowHighlight(activity.window)
            }
        }
    }

    /**
     * Set always screen on highlight for given window.
     */
    fun setWindowHighlight(window: Window?) {
        when {
            window == null -> {
                val category = LogCategory.GENERAL
                // log only if warnings are enabled
                if (category.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "setHighlight($window), window is invalid",
                        null,
                    )
                }
            }

            // run in main thread
            else -> ViewUtils.runOnMainThreadDelayed(0L) {
                // Assigning the params back through window.attributes is what makes the window
                // apply the changed flags.
                val params = window.attributes
                params.flags = when {
                    isAlwaysOn() -> {
                        // OR sets only the keep-screen-on bit and keeps every other window flag.
                        params.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    }
                    else -> {
                        // AND with the inverted mask clears only that bit. Disabling the
                        // preference therefore releases the screen without touching other flags.
                        params.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                    }
                }
                window.attributes = params
            }
        }
    }

    /**
     * Trace: alwaysScreenOn is true, prefState is active and choose is 0, giving "always". With
     * choose 1 and all three conditions false the result is "disabled". Any inactive state is also
     * "disabled".
     */
    override fun defaultSummary(): AnnotatedText = AnnotatedText(
        when {
            isAlwaysOn() -> when (alwaysScreenOnChoose) {
                0 -> R.string.always
                else -> if (alwaysScreenOnGps || alwaysScreenOnGuide || alwaysScreenOnPower) {
                    R.string.specify
                } else {
                    // all conditions are false
                    R.string.disabled
                }
            }
            else -> R.string.disabled
        }
    )

    /**
     * Reapplies the flag each time the preference is shown, so the current activity matches the
     * stored state.
     */
    override fun onShow() {
        updateScreenOn(this)
    }

    /**
     * The dialog has no separate draft copy; the listeners below change the preference fields
     * directly while the dialog is open.
     */
    class PrefFragment : PrefDialogFragment<PrefAlwaysScreenOn>(),
        CompoundButton.OnCheckedChangeListener {

        /**
         * Used elements.
         */
        lateinit var pstOnOff: StoreItemsHelper
        /**
         * The order in which buttons are added sets their indexes, which alwaysScreenOnChoose
         * stores.
         */
        lateinit var rgChoose: RadioChoiceGroup
        lateinit var radioButtonAlways: RadioButton
        lateinit var chbGpsOn: CheckBox
        lateinit var chbGuideOn: CheckBox
        lateinit var chbPowerOn: CheckBox

        override fun buildDialog(
            savedInstanceState: Bundle?,
            pref: PrefCustom,
        ): AppDialog {
            // A preference of any other type makes this cast throw.
            val pref = pref as PrefAlwaysScreenOn

            @SuppressLint("InflateParams")
            val content = View.inflate(context, R.layout.pref_always_screen_on, null)

            // initialize objects
            pstOnOff = StoreItemsHelper(content)
            pstOnOff.styleTextViews()
            rgChoose = RadioChoiceGroup()
            radioButtonAlways = content.findViewById(R.id.radio_button_always)
            rgChoose.addButton(radioButtonAlways)
            rgChoose.addButton(content.findViewById<RadioButton>(R.id.radio_button_specify))
            chbGpsOn = content.findViewById(R.id.checkbox_gps_on)
            chbGuideOn = content.findViewById(R.id.checkbox_guide_on)
            chbPowerOn = content.findViewById(R.id.checkbox_power_source_on)

            // load data
            pstOnOff.setToggleChecked(!pref.alwaysScreenOn)
            // Setting the opposite value first makes this call a real change whatever the toggle's
            // prior state. No listener is attached yet, so this loading does not call
            // onCheckedChanged or write into the preference.
            pstOnOff.setToggleChecked(pref.alwaysScreenOn)
            rgChoose.clickButtonAt(pref.alwaysScreenOnChoose)
            chbGpsOn.isChecked = pref.alwaysScreenOnGps
            chbGuideOn.isChecked = pref.alwaysScreenOnGuide
            chbPowerOn.isChecked = pref.alwaysScreenOnPower

            // update enabled state of specified options
            updateEnabledStates()

            // initialize listeners
            pstOnOff.setToggleListener(this)
            // Stores the newly selected index and re-evaluates the checkboxes, which only the
            // "specify" choice enables.
            rgChoose.listener = View.OnClickListener { v ->
                pref as PrefAlwaysScreenOn
                pref.alwaysScreenOnChoose = rgChoose.selectedIndex
                updateEnabledStates()
            }
            chbGpsOn.setOnCheckedChangeListener(this)
            chbGuideOn.setOnCheckedChangeListener(this)
            chbPowerOn.setOnCheckedChangeListener(this)

            shouldSave = true

            // Builds the dialog around the inflated content at full height.
            return DialogBuilder(requireContext(), true)
                .run {
                    setTitle(R.string.pref_always_screen_on, R.drawable.ic_settings_global)
                    contentView = content
                    fullHeight = true
                    create(style)
                }
        }

        /**
         * Update enabled state of specify panel elements.
         */
        fun updateEnabledStates() {
            // The toggle's extra view is the switch that is read. Example: the switch is on with
            // index 0, so the radio group is enabled and all three checkboxes are disabled.
            val pst = pstOnOff.extra as CompoundButton
            val isActive = pst.isChecked
            rgChoose.setAllEnabled(isActive)
            chbGpsOn.isEnabled = isActive && rgChoose.selectedIndex == 1
            chbGuideOn.isEnabled = isActive && rgChoose.selectedIndex == 1
            chbPowerOn.isEnabled = isActive && rgChoose.selectedIndex == 1
        }

        override fun getState(): AnalyticsParams = AnalyticsParams(
            screenName = "Always screen on",
            screenClass = "PrefAlwaysScreenOn.PrefFragment",
        )

        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            val pref: PrefAlwaysScreenOn = requireFactory()

            // save data according to select
            when (button) {
                // The switch is matched by equality against the toggle's extra view, which is
                // evaluated again on every call. Buttons that are not listed fall to the empty
                // else branch and change nothing.
                pstOnOff.extra as CompoundButton -> pref.alwaysScreenOn = isChecked
                chbGpsOn -> pref.alwaysScreenOnGps = isChecked
                chbGuideOn -> pref.alwaysScreenOnGuide = isChecked
                chbPowerOn -> pref.alwaysScreenOnPower = isChecked
                else -> {}
            }

            // update enabled state of specified options
            updateEnabledStates()
        }
    }
}
