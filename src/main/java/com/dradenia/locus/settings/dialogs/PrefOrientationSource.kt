/*
 * Holds the map-rotation source (0 hardware sensor, 1 GPS, 2 automatic switching) together with
 * the speed used for the automatic switch, and edits both in one dialog. The source is stored as
 * an Int and the speed as text under a key taken from a string resource. When the device has no
 * orientation sensor, the summary reports GPS whatever is stored and the dialog is not shown.
 * ensureSensorsStarted creates the shared OrientationManager once and starts it.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.ui6.AnnotatedText

import app.dispatch3.PrefDialogFragment
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.dialog.DialogSize
import app.ui4.AnalyticsParams
import weltatra.android.locus.R
import parsing.ParseUtils
import app.locus.background.PaidStorage
import app.dialog.BaseDrawerActivity
import sensors.OrientationManager
import sensors.SensorUtils
import ui.ToastUtils
import app.context.ResourceUtils
import utils.UiViewUtils
import widgets.RadioButtonGroup

class PrefOrientationSource : PrefCustom(
        R.string.pref_sensors_orient_source,
        R.string.pref_sensors_orient_source_desc,
        "KEY_DIA_ORIENT_SOURCE",
        emptyList<Any>(),
        null) {

    /**
     * Hardware (0), GPS (1) or automatic (2); the same number is the radio position in the dialog
     * and the branch in getSummaryText. Defaults to automatic.
     */
    var orientationSource: Int = 2

    /**
     * Define value for automatic switch between GPS and Hardware mode and back.
     */
    var autoChangeSpeed: Double = ParseUtils.parseDouble(ResourceUtils.getStringRes(R.string.DEFAULT_ORIENT_SOURCE_AUTO_CHANGE_VALUE))

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun loadSettings(p: PaidStorage) {
        orientationSource = p.getValue(orientationSource, "KEY_I_ORIENT_SOURCE")

        // settings auto values
        val key = ResourceUtils.getStringRes(R.string.KEY_S_ORIENT_SOURCE_AUTO_CHANGE_VALUE)
        // The speed is kept as text: its current value, as text, is handed in with the key, and
        // the result is parsed back to a Double.
        autoChangeSpeed = ParseUtils.parseDouble(p.getValue(autoChangeSpeed.toString(), key))
    }

    override fun saveSettings(p: PaidStorage) {
        p.putPref(orientationSource, "KEY_I_ORIENT_SOURCE")

        val key = ResourceUtils.getStringRes(R.string.KEY_S_ORIENT_SOURCE_AUTO_CHANGE_VALUE)
        p.putPref(autoChangeSpeed.toString(), key)
    }

    override fun defaultSummary(): AnnotatedText = AnnotatedText(getSummaryText().toString())

    fun getSummaryText(): CharSequence {
        val mode: Int
        // Without an orientation sensor the stored value is ignored, so a saved 0 (hardware) or 2
        // (automatic) still shows the GPS text.
        if (SensorUtils.isOrientationAvailable()) {
            mode = orientationSource
        } else {
            mode = 1
        }
        return when (mode) {
            0 -> {
                ResourceUtils.getStringRes(R.string.pref_sensors_orient_hardware)
            }
            1 -> {
                ResourceUtils.getStringRes(R.string.pref_sensors_orient_gps)
            }
            // Automatic mode appends the switch speed, formatted by speedFormat, after a comma.
            2 -> {
                ResourceUtils.getStringRes(R.string.pref_sensors_orient_auto_change) +
                        ", " + UiViewUtils.speedFormat().format(autoChangeSpeed)
            }
            else -> ""
        }
    }

    override fun ensureSensorsStarted() {
        // ensure orientation sensors are started
        if (OrientationManager.instance == null) {
            // Checked again inside the lock so that two threads which both saw null create only
            // one instance; start is called on every invocation, whether or not the instance is
            // new.
            synchronized(OrientationManager.lock) {
                if (OrientationManager.instance == null) {
                    OrientationManager.instance = OrientationManager()
                }
            }
        }
        val ss = OrientationManager.instance!!
        ss.start()
    }

    override fun createDialog(act: BaseDrawerActivity): PrefDialogFragment<*> {
        return OrientationSourceFragment()
    }


    class OrientationSourceFragment : PrefDialogFragment<PrefOrientationSource>() {

        override fun buildDialog(
                savedInstanceState: Bundle?,
                p: PrefCustom): CustomDialog? {

            // initialize view
            val pref = p as PrefOrientationSource
            // With no orientation sensor, a toast explains why and null is returned instead of a
            // dialog.
            if (!SensorUtils.isOrientationAvailable()) {
                val message = ResourceUtils.getStringRes(R.string.pref_sensors_orient_not_available)
                ToastUtils.show(message)
                return null
            }

            val view = View.inflate(context, R.layout.pref_orientation_source, null)

            // init radio group
            val rbOrientHardware = view.findViewById<RadioButton>(R.id.radio_button_orient_hardware)
            val rbOrientGPS = view.findViewById<RadioButton>(R.id.radio_button_orient_gps)
            val rbOrientAuto = view.findViewById<RadioButton>(R.id.radio_button_orient_auto_change)
            // Positions match the orientationSource values, so select and selectedIndex need no
            // mapping.
            val rgOrientationMode = RadioButtonGroup().apply {
                add(rbOrientHardware)
                add(rbOrientGPS)
                add(rbOrientAuto)
            }

            // init edit text
            val editText = view.findViewById<EditText>(R.id.edit_text_speed).apply {
                // The speed field is enabled only while the automatic button is checked; this
                // listener is set before the initial select below.
                rgOrientationMode.onChangeListener = { isEnabled = rbOrientAuto.isChecked }
            }

            // set current values
            rgOrientationMode.select(pref.orientationSource)
            UiViewUtils.setValue(
                    editText,
                    pref.autoChangeSpeed,
                    UiViewUtils.speedFormat(),
                    R.string.pref_sensors_orient_auto_change)

            // build dialog
            return CustomDialogBuilder(requireContext(), true).apply {
                setTitle(pref.titleRes, R.drawable.ic_compass)
                contentView = view
                scrollable = true
                size = DialogSize.MIDDLE
                // Both values are copied into the preference only here, so cancelling leaves them
                // unchanged; the speed text goes through ParseUtils.parseDouble.
                setPositiveButton(R.string.set) {
                    pref.autoChangeSpeed = ParseUtils.parseDouble(editText.text.toString())
                    pref.orientationSource = rgOrientationMode.selectedIndex
                    true
                }
                setNegativeCancel()
            }.create(DialogSize.MIDDLE)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                    "Map rotation mode",
                    "PrefOrientationSource.PrefFragment",
                    null)
        }
    }
}
