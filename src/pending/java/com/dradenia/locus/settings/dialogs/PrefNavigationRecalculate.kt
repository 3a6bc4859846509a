/*
 * Holds the route-recalculation settings: an automatic mode, the distance field tied to the
 * along-route mode, and a manual mode, all stored as text and parsed back on load. Unlike the
 * other preferences here, it calls load in init rather than attachPrefs. The dialog mirrors each
 * value in radio groups and a numeric field and copies them back only in onConfirm. The manual
 * mode is kept as 1 or 2 while its radio group counts from 0, so the two are offset by one.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.text.InputType
import android.view.View

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.core.settings.values.PrefCustom

import app.dispatch3.PrefDialogFragment
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.dialog.DialogSize
import info.PrefInfo
import weltatra.android.locus.R
import parsing.ParseUtils
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.context.ResourceUtils
import utils.UiViewUtils
import widgets.RadioButtonGroup

/**
 * Setting for navigation re-calculation
 */
class PrefNavigationRecalculate : PrefCustom(
        R.string.navigation_recalculate,
        R.string.navigation_recalculate_desc,
        "KEY_PREF_NAVIGATION_RECALCULATE",
        emptyList(),
        null) {

    /**
     * Auto recalculation mode - 0 => none, 1 => target, 2 => along the route
     */
    var autoRecalculateMode: Int = 0

    /**
     * Auto recalculation distance
     */
    var autoRecalculateDistance: Float = 50f

    /**
     * Manual recalculation mode - 1 => target, 2 => along the route
     */
    var manualRecalculateMode: Int = 1

    init {
        load(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // Each value goes in as its current text and comes back parsed, the distance as a Float
        // and both modes as Ints.
        autoRecalculateMode = ParseUtils.parseInt(0, settingsEx.getValue(
                autoRecalculateMode.toString(),
                "KEY_S_NAVIGATION_AUTO_RECALCULATE"))

        autoRecalculateDistance = ParseUtils.parseFloat(settingsEx.getValue(
                autoRecalculateDistance.toString(),
                "KEY_S_NAVIGATION_AUTO_RECALCULATE_AT_DISTANCE"))

        manualRecalculateMode = ParseUtils.parseInt(0, settingsEx.getValue(
                manualRecalculateMode.toString(),
                "KEY_S_NAVIGATION_MANUAL_RECALCULATE"))
    }

    /**
     * Keys must match loadSettings; every value is written as its toString text, so the default
     * distance is stored as 50.0.
     */
    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.putPref(
                autoRecalculateMode.toString(),
                "KEY_S_NAVIGATION_AUTO_RECALCULATE")

        settingsEx.putPref(
                autoRecalculateDistance.toString(),
                "KEY_S_NAVIGATION_AUTO_RECALCULATE_AT_DISTANCE")

        settingsEx.putPref(
                manualRecalculateMode.toString(),
                "KEY_S_NAVIGATION_MANUAL_RECALCULATE")
    }

    /**
     * Mode 0 (no automatic recalculation) and any unknown value give an empty summary.
     */
    override fun getSummaryText(): CharSequence {
        return when (autoRecalculateMode) {
            1 -> "" + ResourceUtils.getStringRes(R.string.pref_navigation_auto_recalculate_target)
            2 -> "" + ResourceUtils.getStringRes(R.string.pref_navigation_auto_recalculate_along)
            else -> ""
        }
    }

    override fun createDialog(act: FragmentActivity): PrefDialogFragment<*> {
        return RecalculateFragment()
    }

    /**
     * Main GUI fragment for this dialog
     */
    class RecalculateFragment : PrefDialogFragment<PrefNavigationRecalculate>() {

        override fun buildDialog(
                savedInstanceState: Bundle?,
                p: PrefCustom): CustomDialog {

            // initialize view
            val sett = p as PrefNavigationRecalculate
            val view = View.inflate(context, R.layout.pref_navigation_recalculate, null)

            val updateDistance = view.findViewById<InputTextLayout>(R.id.input_text_distance).apply {
                // Numeric input with decimals allowed, since the text is parsed back as a Float on
                // confirm.
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // Shown through distanceFormat, with the stored Float widened to Double.
                UiViewUtils.setValue(
                        editText,
                        sett.autoRecalculateDistance.toDouble(),
                        UiViewUtils.distanceFormat(),
                        0)
                editText.addTextChangedListener(InputTextWatcher(this))
            }

            // init radio groups
            val rgAuto = RadioButtonGroup().apply {
                add(view.findViewById(R.id.radio_button_auto_no))
                add(view.findViewById(R.id.radio_button_auto_target))
                add(view.findViewById(R.id.radio_button_auto_route))
                // The distance field is enabled only for index 2 (along the route), which is
                // autoRecalculateMode 2.
                onChangeListener = {
                    updateDistance.isEnabled = selectedIndex == 2
                }
                select(sett.autoRecalculateMode)
            }

            val rgManual = RadioButtonGroup().apply {
                add(view.findViewById(R.id.radio_button_manual_target))
                add(view.findViewById(R.id.radio_button_manual_route))
                // Stored manual modes are 1 and 2 but positions start at 0, so mode 2 (route)
                // selects the second button, and confirm adds the 1 back.
                select(sett.manualRecalculateMode - 1)
            }

            // build dialog
            return CustomDialogBuilder(requireContext(), true).apply {
                setTitle(R.string.navigation_recalculate, R.drawable.ic_synchronize)
                contentView = view
                size = DialogSize.MIDDLE
                scrollable = true
                // All three values are written back only here; the auto mode takes the position
                // directly, so position 1 stores 1 (target).
                onConfirm = {
                    sett.autoRecalculateMode = rgAuto.selectedIndex
                    sett.autoRecalculateDistance = ParseUtils.parseFloat(updateDistance.editText.text.toString())
                    sett.manualRecalculateMode = rgManual.selectedIndex + 1
                }
            }.create(DialogSize.MIDDLE)
        }

        override fun getPrefInfo(): PrefInfo {
            return PrefInfo(
                    12,
                    "Route re-calculation",
                    "PrefNavigationRecalculate.PrefFragment",
                    null)
        }
    }
}
