/*
 * Stores which hardware controller type drives the app and shows a Compose dialog to change it.
 * The stored value is a string id. The property initializer computes a first-run default,
 * loadSettings replaces it with the stored string when there is one, and findSelectedControl maps
 * the string back to a HardwareControlType for the summary. After a change, onChanged calls
 * HardwareControls.refresh().
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle

import androidx.compose.ui.platform.ComposeView

import com.dradenia.android.library.core.settings.values.PrefCustom

import app.dialog.DialogBuilder
import dialog.DialogSetup
import app.dialog.DialogSize

import hardware.HardwareControls

import weltatra.android.locus.R

import options.HardwareControlType

import prefs.PrefCustomDialog

import androidx.fragment.app.FragmentActivity

import app.ui4.AnalyticsParams as ScreenInfo

import app.locus.background.PaidStorage as SettingsEx

import app.context.AppContextHolder as CurrentActivityHolder
import utils.PackageUtils
import app.context.ResourceUtils

class PrefHardwareControl: PrefCustom(
    titleId = R.string.pref_use_hardware_buttons,
    summaryId = R.string.pref_use_hardware_buttons_desc,
    key = "KEY_DIA_HARDWARE_CONTROL",
    emptyList(),
    null) {

    /** system name of current control key */
    var hardwareControl: String = run {
        // If the boolean key exists in the store, its value decides between CUSTOM and the
        // disabled value. Without that key, installed apps are checked in order and the first
        // package found wins. If none is found, the default resource string is used.
        if (SettingsEx.prim.contains("KEY_B_USE_HARDWARE_BUTTONS")) {
            if (SettingsEx.prim.getValue(false, "KEY_B_USE_HARDWARE_BUTTONS")) {
                HardwareControlType.CUSTOM.id
            } else {
                ResourceUtils.getStringRes(R.string.VALUE_HARDWARE_CONTROL_DISABLED)
            }
        } else {
            when {
                PackageUtils.isAppInstalled(
                    CurrentActivityHolder.context,
                    "eu.printed_circuit.cidriver") -> {
                    HardwareControlType.CARPE_ITEM.id
                }
                PackageUtils.isAppInstalled(
                    CurrentActivityHolder.context,
                    "com.blackboxembedded.WunderLINQ") -> {
                    HardwareControlType.WUNDERLINQ.id
                }
                else -> ResourceUtils.getStringRes(R.string.DEFAULT_HARDWARE_CONTROL)
            }
        }
    }

    /**
     * The hardwareControl initializer is declared above this block, so Kotlin runs it first and
     * the computed default is ready when initialize is called.
     */
    init {
        initialize(SettingsEx.prim)
    }

    override fun loadSettings(settingsEx: SettingsEx) {
        // A string stored under the resource-defined key replaces the computed default; the
        // default stays only when nothing is stored there.
        hardwareControl = settingsEx.getValue(
                hardwareControl,
                ResourceUtils.getStringRes(R.string.KEY_S_HARDWARE_CONTROL))
    }

    override fun saveSettings(settingsEx: SettingsEx) {
        settingsEx.putPref(hardwareControl, ResourceUtils.getStringRes(R.string.KEY_S_HARDWARE_CONTROL))
    }

    fun findSelectedControl(): HardwareControlType? {
        // Returns null for any string that no entry's id equals, and getSummary then shows the
        // disabled text.
        return HardwareControlType.entries.firstOrNull { it.id == hardwareControl }
    }

    override fun getSummary(): CharSequence {
        return findSelectedControl()?.title?.annotated?.text
            ?: ResourceUtils.getStringRes(R.string.disabled)
    }

    override fun onChanged() {
        HardwareControls.refresh()
    }

    override fun createDialog(act: FragmentActivity): PrefCustomDialog<*> {
        return PrefHardwareControlFragment()
    }

    class PrefHardwareControlFragment : PrefCustomDialog<PrefHardwareControl>() {
        override fun createDialogContent(bundle: Bundle?, custom: PrefCustom): DialogSetup {
            // The parameter is shadowed by its cast, so a custom preference of another type throws
            // ClassCastException here.
            val custom = custom as PrefHardwareControl

            // prepare dialog result layout
            val mainView = ComposeView(requireContext())
            mainView.setContent {
                SetupDialogTheme {
                    // The composable receives the preference object itself, with no back scope.
                    HardwareControl(backScope = null, pref = custom)
                }
            }

            // prepare dialog itself
            val builder = DialogBuilder(requireContext(), true)
            builder.setTitle(R.string.pref_use_hardware_buttons, null)
            builder.contentView = mainView
            // This dialog is not scrollable and takes the fixed MIDDLE size instead of the
            // builder's own size.
            builder.scrollable = false
            return builder.create(DialogSize.MIDDLE)
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo(
                screenClass = "PrefHardwareControl.PrefFragment",
                screenName = "Use hardware controllers",
                startMode = null,
                )
        }
    }
}
