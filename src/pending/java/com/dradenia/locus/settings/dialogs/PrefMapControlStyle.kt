/*
 * Stores the chosen map control style as an integer under a string key whose name, default and two
 * selectable values all come from app resources. loadSettings parses the stored string into style,
 * and saveSettings writes it back as a string. The fragment shows two rows, each with its style
 * value as id and checked when it equals the stored style, and passes them with the preference to
 * ItemClickHandler. getSummary returns the app name for style 0 and a fixed label for any other
 * value.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle

import com.dradenia.android.library.core.settings.values.PrefCustom

import app.locus.background.PaidStorage as PreferenceSection
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import fragments.PrefFragmentBase
import fragmentinfo.FragmentInfo
import prefgroups.PrefGroup
import androidx.fragment.app.FragmentActivity
import app.context.ResourceUtils
import logutils.LogHelper
import logconfig.LogSettings
import logging.LogWriter
import parsing.ParseUtils as NumberParser
import selection.SelectionItem
import selection.SelectionListBuilder
import handlers.ItemClickHandler
import startup.Bootstrap
import windows.setupFlatDialogWindow

import weltatra.android.locus.R

/**
 * Preference for storing setting related to Map control style.
 */
class PrefMapControlStyle :
    PrefCustom(
        R.string.pref_map_control_style,
        R.string.pref_map_control_style_desc,
        "PREF_MAP_CONTROL_STYLE",
        PrefGroup.DEFAULT,
        null
    ) {

    /**
     * These values are read from resources through ResourceUtils on first use of the companion and
     * then kept.
     */
    companion object {
        /** KEY of current preference. */
        val prefKey = ResourceUtils.getStringRes(R.string.KEY_S_MAP_CONTROL_STYLE)

        /** Default value to fill into preference. */
        val defaultValue = ResourceUtils.getStringRes(R.string.DEFAULT_MAP_CONTROL_STYLE)

        /** Use Locus style for control. */
        val locusStyleValue = ResourceUtils.getIntRes(R.integer.VALUE_MAP_CONTROL_STYLE_LOCUS)

        /** Use Google style for control. */
        val googleStyleValue = ResourceUtils.getIntRes(R.integer.VALUE_MAP_CONTROL_STYLE_GOOGLE)
    }

    /** Selected control style. */
    var style: Int = 0

    init {
        bindSection(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // The stored string, or defaultValue when the key is absent, is parsed into style.
        style = NumberParser.parseInt(0, settingsEx.getValue(defaultValue, prefKey))
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // Written as a string so that it matches the string read in loadSettings.
        settingsEx.putPref("$style", prefKey)
    }

    override fun getSummary(): CharSequence {
        // Only 0 yields the app name; whether 0 equals locusStyleValue or googleStyleValue depends
        // on the resource integers.
        return when (style) {
            0 -> try {
                ResourceUtils.getStringRes(R.string._app_name)
            } catch (e: Exception) {
                // log the failure and fall back to a generic name
                val logSettings = LogSettings.current
                // The error is logged only when the configured level maps to a value of 6 or less,
                // and the summary falls back to "App" either way.
                if (LogHelper.levelValue(logSettings.level) <= 6) {
                    LogWriter.logError(e, LogHelper.buildTag(0, logSettings.tag, StringBuilder()), "appName")
                }
                "App"
            }
            else -> "Google"
        }
    }

    override fun toAppCompatDialogFragment(act: FragmentActivity): PrefFragmentBase<*> {
        return PrefFragment()
    }

    /**
     * Dialog fragment for selecting the map control style.
     */
    class PrefFragment : PrefFragmentBase<PrefMapControlStyle>() {

        override fun createDialog(savedInstanceState: Bundle?, preference: PrefCustom): AppDialog {
            // prepare preference
            val clsPref: PrefMapControlStyle = preference as PrefMapControlStyle

            // create view
            val selItems = mutableListOf<SelectionItem>(
                // add Locus style
                SelectionItem(locusStyleValue.toLong()).apply {
                    // The title and icon come from the item's defaults, unlike the second row,
                    // which sets them explicitly.
                    initDefaultTitleAndIcon()
                    // Checked only when the stored style equals locusStyleValue.
                    setChecked(clsPref.style == locusStyleValue)
                },
                // add Google style
                SelectionItem(googleStyleValue.toLong()).apply {
                    title = "Google"
                    iconRes = R.drawable.ic_logo_google_maps
                    // Newlines in the resource text are replaced with HTML line-break tags for the
                    // summary.
                    summary = ResourceUtils.getStringRes(R.string.pref_map_control_style_google).replace("\n", "<br />")
                    setChecked(clsPref.style == googleStyleValue)
                }
            )
            // Uses the activity from Bootstrap rather than contextProvider(), and the !! throws
            // when there is no current activity.
            val activity = Bootstrap.currentActivity()!!
            val selView = SelectionListBuilder(activity,
                ItemClickHandler(
                    selItems,
                    clsPref,
                    this
                )
            ).build()

            // prepare dialog
            val builder = DialogBuilder(activity, true)
                .apply {
                    setHeader(R.string.pref_map_control_style, null)
                    isCancelable = true
                    setView(selView)
                }
            val dialog = builder.create()
            // The ?. call skips window setup when the created dialog has no window.
            dialog.window?.setupFlatDialogWindow()
            return dialog
        }

        override fun getFragmentInfo(): FragmentInfo {
            return FragmentInfo(
                12,
                "Map control style",
                "PrefMapControlStyle.PrefFragment",
                null
            )
        }
    }
}
