/*
 * Builds the route planner settings screen and hands the list to SettingsListBuilder.show. It
 * mixes the activity's own preferences with the routing preferences of the current routing state.
 * Optional entries depend on boolean resources.
 */
package com.dradenia.locus.basic.features.routePlanner.menu

import androidx.recyclerview.widget.RecyclerView
import weltatra.android.locus.R
import o.SettingsListBuilder
import o.SettingsPrefs
import o.boolValue
import com.dradenia.locus.core.R as CoreR

class RoutePlannerMenuSettings : RoutePlannerMenuBase() {

    override fun initRecyclerView(rv: RecyclerView) {
        // reference on current routing state
        val ms = act.getPlanner().getRouting().getState()

        // prepare settings list
        val adapter = SettingsListBuilder.Config(titleRes = R.string.settings) {
            // list with elements
            add(act.getSettings().getGeneralPref())
            add(act.getSettings().getDisplayPref())
            // These three routing preferences come from ms.prefs, the live routing state, not from
            // act.getSettings().
            add(ms.prefs.getRoutingTypePref())
            add(ms.prefs.getRoutingProfilePref())
            add(ms.prefs.getRoutingOptionsPref())
            // The plus button, edit nav points, itinerary and zoom button entries appear only when
            // their boolean resource is true.
            if (R.bool.param_route_planer_plus_btn_setup.boolValue()) {
                add(act.getSettings().getPlusButtonPref())
            }
            if (R.bool.param_route_planer_edit_nav_points_setup.boolValue()) {
                add(act.getSettings().getEditNavPointsPref())
            }
            if (R.bool.param_route_planer_itinerary.boolValue()) {
                add(CoreR.string.itinerary)
                add(act.getSettings().getItineraryPref())
            }
            add(CoreR.string.pref_controlling)
            if (R.bool.param_route_planer_zoom_buttons_setup.boolValue()) {
                add(act.getSettings().getZoomButtonsPref())
            }
            add(SettingsPrefs.getControllingPref())
        }

        // build the list
        SettingsListBuilder.show(act, rv, adapter)
    }

    /**
     * Nothing here depends on the route's point count. Unlike the main menu, no item is enabled or
     * disabled after building.
     */
    override fun populateList(rv: RecyclerView) {
        // nothing interesting here
    }
}
