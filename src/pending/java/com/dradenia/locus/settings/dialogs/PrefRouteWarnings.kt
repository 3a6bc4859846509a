package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import prefs.PreferenceSection
import com.dradenia.android.library.core.settings.values.PrefCustom
import prefdialogs.PrefCustomFragment
import gui.CustomDialog
import gui.CustomDialogBuilder
import views.ScreenInfo
import composables.PrefComposeContent
import app.context.ResourceUtils
import map.MapContent
import presenter.PresenterView
import app.AppServices
import w1.c_2
import gg0.w
import weltatra.android.locus.R

/**
 * Holds three independent flags for map, route planner and navigation. Each flag is persisted
 * under its own key in the primary preference section.
 */
class PrefRouteWarnings : PrefCustom(R.string.route_warnings,
        R.string.route_warnings_desc, "KEY_PREF_ROUTE_WARNINGS", w.a, null) {

    // warnings enabled on the map
    var mapWarningsEnabled = true

    // warnings enabled in route planner
    var rpWarningsEnabled = true

    // warnings enabled during navigation
    var navWarningsEnabled = true

    init {
        // This runs after the field initializers, and loadSettings passes each field's current
        // value as its default. The defaults are therefore already set when binding happens.
        bindSettings(PreferenceSection.prim)

    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // When a key is absent, the field keeps its initializer value, so all three start as true.
        mapWarningsEnabled = settingsEx.load(mapWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_MAP")
        rpWarningsEnabled = settingsEx.load(rpWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_RP")
        navWarningsEnabled = settingsEx.load(navWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_NAV")
    }

    /**
     * The keys must match the ones in loadSettings exactly, or saved values will not be read back.
     */
    override fun saveSettings(settingsEx: PreferenceSection) {
        settingsEx.save(mapWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_MAP")
        settingsEx.save(rpWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_RP")
        settingsEx.save(navWarningsEnabled, "KEY_B_PREF_ROUTE_WARNINGS_ENABLED_NAV")
    }

    override fun getSummary(): CharSequence {
        // The summary reads "disabled" only when all three are off. Any single enabled flag gives
        // "enabled".
        if (!mapWarningsEnabled && !rpWarningsEnabled && !navWarningsEnabled) {
            return ResourceUtils.getStringRes(R.string.disabled)
        }

        return ResourceUtils.getStringRes(R.string.enabled)
    }

    override fun onApply() {
        AppServices.getMapScreen().refreshContent(true)
        // When no map content instance exists, the base map content is redrawn instead.
        val mv = MapContent.instance ?: AppServices.getMapContentBase()
        mv.redraw()
    }

    override fun createDialog(act: PresenterView): PrefCustomFragment<PrefRouteWarnings> {
        return RouteWarningsFragment()
    }

    /**
     * Fragment that is displayed during route warnings setup
     */
    class RouteWarningsFragment : PrefCustomFragment<PrefRouteWarnings>() {

        override fun buildDialog(bundle: Bundle?, custom: PrefCustom): CustomDialog {

            val pref = custom as PrefRouteWarnings

            val cv = ComposeView(P0())
            cv.setContent(c_2(PrefComposeContent(19, pref, this), 330908955, true))

            val builder = CustomDialogBuilder(P0(), true)
            builder.setTitle(R.string.route_warnings, null)
            builder.customView = cv
            builder.customViewScrollable = true
            return builder.build(builder.callback)
        }

        override fun getInfo(): ScreenInfo {
            return ScreenInfo(12, "Route warnings", "PrefRouteWarnings.PrefFragment", null)
        }
    }
}
