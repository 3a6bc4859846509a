/*
 * Holds the GPS auto-off settings: an on/off flag, a pause length, a minimum accuracy, a maximum
 * search time, and whether auto-off stays on while AppContextHolder.flagState is set. loadSettings
 * and saveSettings map the five fields to fixed storage keys, storing booleans directly and
 * numbers as strings. isSleepActive combines them into one check: true only when the feature is
 * enabled, the pause length is above zero, and either keepEnabled is on or flagState is off. The
 * dialog shows the current values in input fields gated by an enable toggle and shows a hint about
 * power saving. Only the Set button copies the inputs back into the fields before calling
 * setValueWithDefaults.
 */
package com.dradenia.locus.settings.values

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.currentComposer
import app.dialog.DialogSize
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import app.context.AppContextHolder
import app.context.FormatUtils
import app.locus.util2.LocusUtils
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import altitude.GnssSourceManager
import app.settings.ui2.GpsAutoOffContent
import zc.ListFactory
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.storeitems.StoreItemsHelper
import app.ui6.AnnotatedText
import app.ui4.AnalyticsParams
import app.views.setVisibleOrHidden as setVisible

class PrefGpsAutoOff : PrefCustom(
    R.string.pref_gps_sleep_allow,
    R.string.pref_gps_sleep_allow_desc,
    "PREF_GPS_AUTO_OFF",
    Unit,
    null
) {

    /**
     * Flag if GPS auto-off is enabled.
     */
    var enabled: Boolean = false
        set
    /**
     * Length in minutes after which GPS information should become unavailable.
     */
    var pauseLength = 60
        set
    /**
     * Minimum shown GPS accuracy to decide GPS is lost.
     */
    var minAccuracy = 100f
        set
    /**
     * Maximum length in minutes since GPS points is lost and its searching.
     */
    var maxSearchTime = 60
        set
    /**
     * Flag if auto-off stays active also while [AppContextHolder.flagState] is set.
     */
    var keepEnabled = true
        set

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(screen: BaseDrawerActivity): PrefDialogFragment<out PrefCustom> {
        return DialogFactory()
    }

    /*************************************************
     * STORAGE
     * *************************************************/

    override fun loadSettings(storage: PaidStorage) {
        // load all values
        enabled = storage.getValue(enabled, "KEY_B_GPS_SLEEP_ALLOW_2")!!
        // Numbers are stored as strings and read back through LooseValueParser. Each field's
        // current value, turned into a string, is the default when no string is stored.
        pauseLength = LooseValueParser.parseInt(0,
            storage.getValue(pauseLength.toString(), "KEY_S_GPS_SLEEP_LENGTH"))
        minAccuracy = LooseValueParser.parseFloatOrZero(
            storage.getValue(minAccuracy.toString(), "KEY_S_GPS_SLEEP_MIN_ACCURACY"))
        maxSearchTime = LooseValueParser.parseInt(0,
            storage.getValue(maxSearchTime.toString(), "KEY_S_GPS_SLEEP_MAX_TIME_SEARCH"))
        keepEnabled = storage.getValue(keepEnabled, "KEY_B_GPS_SLEEP_KEEP_ENABLED")!!
    }

    override fun saveSettings(storage: PaidStorage) {
        // save all values
        storage.run {
            // These keys match loadSettings one for one. A key changed on only one side would make
            // the next load fall back to the field's current value.
            putPref(enabled, "KEY_B_GPS_SLEEP_ALLOW_2")
            putPref(pauseLength.toString(), "KEY_S_GPS_SLEEP_LENGTH")
            putPref(minAccuracy.toString(), "KEY_S_GPS_SLEEP_MIN_ACCURACY")
            putPref(maxSearchTime.toString(), "KEY_S_GPS_SLEEP_MAX_TIME_SEARCH")
            putPref(keepEnabled, "KEY_B_GPS_SLEEP_KEEP_ENABLED")
        }
    }

    /*************************************************
     * PUBLIC INTERFACE FUNCTIONS
     * *************************************************/

    val isSleepActive: Boolean
        get() = enabled
        && pauseLength > 0
        && (keepEnabled || !AppContextHolder.flagState.value)

    /*************************************************
     * OVERRIDE
     * *************************************************/

    override fun defaultSummary(): AnnotatedText {
        // The summary shows the enabled string only when the flag is on; the numeric settings
        // never appear in it.
        if (enabled) {
            return AnnotatedText(R.string.enabled)
        }
        return AnnotatedText("")
    }

    override fun onShow() {
        // refresh GPS source
        GnssSourceManager.restartGpsSource()
    }

    /*************************************************
     * PREF FRAGMENT
     * *************************************************/

    class DialogFactory : PrefDialogFragment<PrefGpsAutoOff>() {

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "GPS auto-off",
                "PrefGpsAutoOff.PrefFragment",
                null,
                null
            )
        }

        override fun buildDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            val preference = preference as PrefGpsAutoOff

            // build content
            val view = View.inflate(requireContext(), R.layout.pref_gps_auto_off, null)
            // vb wraps the inflated view and supplies the enable toggle, whose state is read back
            // as enabled on save.
            val vb = StoreItemsHelper(view)

            // pause length
            val txtPauseLength = view.findViewById<InputTextLayout>(R.id.edit_text_pause_length)

            // min accuracy
            val txtMinAccuracy = view.findViewById<InputTextLayout>(R.id.edit_text_min_accuracy)

            // max search time
            val txtMaxTime = view.findViewById<InputTextLayout>(R.id.edit_text_max_search_time)

            // keep enabled
            val cbKeepEnabled = view.findViewById<CheckBox>(R.id.checkbox_keep_enabled)
            val txtKeepEnabled = view.findViewById<TextView>(R.id.text_view_keep_enabled_help)

            vb.run {
                addEnableToggle()
                // The listener switches the three inputs, the checkbox and the help text together,
                // so their enabled state follows the toggle rather than the stored flag.
                setOnToggleListener { checked: Boolean ->
                    // allow editing of values only when auto-off is enabled
                    txtPauseLength.isEnabled = checked
                    txtMinAccuracy.isEnabled = checked
                    txtMaxTime.isEnabled = checked
                    cbKeepEnabled.isEnabled = checked
                    txtKeepEnabled.isEnabled = checked
                }
            }

            view.findViewById<ComposeView>(R.id.cv_hint_view_gps_auto_off).apply {
                setContent {
                    GpsAutoOffContent(this@DialogFactory, 0).invoke(currentComposer, 0)
                }

                // show hint when power save mode is on or battery optimizations apply
                val isPowerSaveMode =
                    (AppContextHolder.app.getSystemService(Context.POWER_SERVICE) as PowerManager)
                        .isPowerSaveMode
                // Battery optimization is queried only when power save mode is off. In power save
                // mode the value stays null, and the hint is shown anyway.
                val isIgnoringBatteryOptimizations: Boolean? =
                    if (isPowerSaveMode) null
                    else AppContextHolder.app.let { context ->
                        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                            .isIgnoringBatteryOptimizations(context.packageName)
                    }

                // The hint is visible when power save is on, or when it is off and the app is not
                // exempt from battery optimizations. For example, power save off with
                // isIgnoringBatteryOptimizations false shows the hint, while power save off with
                // true hides it.
                setVisible(isPowerSaveMode || isIgnoringBatteryOptimizations == false, null)
            }

            // set data
            ListFactory.setNumber(txtPauseLength, preference.pauseLength.toDouble(), FormatUtils.durationUnits)
            // Accuracy is formatted with length units; the pause length and maximum search time
            // use duration units.
            ListFactory.setNumber(txtMinAccuracy, preference.minAccuracy.toDouble(), FormatUtils.lengthUnits)
            ListFactory.setNumber(txtMaxTime, preference.maxSearchTime.toDouble(), FormatUtils.durationUnits)
            cbKeepEnabled.isChecked = preference.keepEnabled

            // Setting the opposite state first and then the stored one makes the second call a
            // real change. The toggle therefore ends on the stored flag after a transition,
            // whichever state it started in.
            vb.setToggleChecked(!preference.enabled)
            vb.setToggleChecked(preference.enabled)

            val dialogBuilder = DialogBuilder(requireContext(), true)
            dialogBuilder.setTitle(R.string.pref_gps_sleep_allow, R.drawable.ic_gps_auto_off)
            LocusUtils.getDataStore().getDataSource().addManualToPanel(dialogBuilder, 71)
            dialogBuilder.contentView = view
            dialogBuilder.dialogSize = DialogSize.FULLSCREEN

            // Nothing is written back unless Set is pressed; cancelling leaves all five fields
            // unchanged.
            dialogBuilder.setPositiveButton(R.string.set) {
                // save data
                preference.pauseLength = txtPauseLength.checkedData.toInt()
                preference.minAccuracy = txtMinAccuracy.checkedData.toFloat()
                preference.maxSearchTime = txtMaxTime.checkedData.toInt()
                preference.keepEnabled = cbKeepEnabled.isChecked
                // enabled is taken from the toggle, not from the stored flag. Switching the toggle
                // off and pressing Set turns auto-off off while still saving the numeric values
                // typed in.
                preference.enabled = vb.toggleChecked
                // Called last, after every field holds the dialog's values.
                preference.setValueWithDefaults(Unit, true, true)
            }

            // build dialog
            dialogBuilder.setCancelButton()
            return dialogBuilder.create(dialogBuilder.dialogSize)
        }

    }
}
