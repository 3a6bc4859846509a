/*
 * Holds three on/off flags for route warnings (map, route planner, navigation) and stores each one
 * under its own boolean key. loadSettings and saveSettings use the same three keys, so a value
 * written by one is read back by the other. The summary reports disabled only when all three flags
 * are off. Any value change refreshes the map content and repaints the current map view. The
 * dialog fragment casts its preference back to this class and hosts a ComposeView in a scrollable
 * dialog.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.ui6.AnnotatedText
import app.dispatch3.PrefDialogFragment as PrefCustomFragment
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.ui4.AnalyticsParams as ScreenInfo
import composables.PrefComposeContent
import app.context.ResourceUtils
import app.map.action.MapContent
import app.dialog.BaseDrawerActivity
import app.locus.util2.LocusUtils
import w1.composableLambda
import weltatra.android.locus.R

class PrefRouteWarnings : PrefCustom(R.string.route_warnings,
        R.string.route_warnings_desc, "KEY_PREF_ROUTE_WARNINGS", Unit, null) {

    // warnings enabled on the map
    var mapWarningsEnabled = true

    // warnings enabled in route planner
    var rpWarningsEnabled = true

    // warnings enabled during navigation
    var navWarningsEnabled = true

    init {
        attachPrefs(PaidStorage.prim)

    }

    override fun loadSettings(settingsEx: PaidStorage) {
        // The field's present value is the fallback, so a key that is missing from storage leaves
        // the flag at its initializer, true.
        mapWarningsEnabled = settingsEx.getValue(mapWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_MAP")
        rpWarningsEnabled = settingsEx.getValue(rpWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_RP")
        navWarningsEnabled = settingsEx.getValue(navWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_NAV")
    }

    override fun saveSettings(settingsEx: PaidStorage) {
        // These keys must match the ones read in loadSettings, or saved values will not come back
        // on the next load.
        settingsEx.putPref(mapWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_MAP")
        settingsEx.putPref(rpWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_RP")
        settingsEx.putPref(navWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_NAV")
    }

    /**
     * The summary is wrapped as plain text built from getSummary, so it carries no styling.
     */
    override fun defaultSummary(): AnnotatedText = AnnotatedText(getSummary().toString())

    fun getSummary(): CharSequence {
        // Any single flag that is on gives "enabled": for example map off, planner off and
        // navigation on still reports enabled.
        if (!mapWarningsEnabled && !rpWarningsEnabled && !navWarningsEnabled) {
            return ResourceUtils.getStringRes(R.string.disabled)
        }

        return ResourceUtils.getStringRes(R.string.enabled)
    }

    override fun onValueChanged() {
        LocusUtils.getMapContent().refreshMap()
        // When no MapContent instance is current, LocusUtils.getMapState() supplies the view to
        // repaint.
        val mv = MapContent.currentInstance ?: LocusUtils.getMapState()
        mv.repaintView()
    }

    override fun createDialog(act: BaseDrawerActivity): PrefCustomFragment<PrefRouteWarnings> {
        return RouteWarningsFragment()
    }

    /**
     * Fragment that is displayed during route warnings setup
     */
    class RouteWarningsFragment : PrefCustomFragment<PrefRouteWarnings>() {

        override fun buildDialog(bundle: Bundle?, custom: PrefCustom): CustomDialog {

            // The cast throws ClassCastException if this fragment is handed any other PrefCustom.
            val pref = custom as PrefRouteWarnings

            val cv = ComposeView(requireActivity())
            // The composed content receives both the preference and this fragment.
            cv.setContent(composableLambda(PrefComposeContent(19, pref, this), 330908955, true))

            val builder = CustomDialogBuilder(requireActivity(), true)
            builder.setTitle(R.string.route_warnings, null)
            builder.contentView = cv
            builder.customViewScrollable = true
            return builder.create(builder.size)
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo("Route warnings", "PrefRouteWarnings.PrefFragment", null)
        }
    }
}
