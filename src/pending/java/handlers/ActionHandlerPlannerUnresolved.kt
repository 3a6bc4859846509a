package handlers

// The parts of ActionHandler that only the route planner's other-version pieces build, moved here
// with their lines unchanged: case 23 (a route request's compute source from a RouteComputeCallback),
// case 24 (the settings entries of RoutePlannerMenuFragment, built only by that fragment, which no
// screen of this version opens; it reads mapController.getPlanner(), which the map content lacks)
// and case 25 (a track edited on the track screen, computed into the plan). No site of the program
// builds these kinds. This file stays out of the build; ActionHandler throws for these kinds.

import android.content.Intent
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditHelper
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefLineStyle
import app.location2.RouteRequest
import routeplanner.RouteComputeCallback
import routeplanner.RoutePlannerMenuFragment
import routeplanner.RoutePlannerViewModel
import app.prefs.RoutePlannerPrefHolder
import app.ranking.SettingsDefaults
import app.locus.background.PaidStorage
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

@Suppress("UNCHECKED_CAST", "unused")
private class ActionHandlerPlannerUnresolvedParts(val target: Any?, val kind: Int) {

    fun invoke(param1: Any?): Any? {
        when (kind) {
            23 -> {
                val target = target as RouteComputeCallback
                val request = param1 as RouteRequest
                request.computeSource = target.startIndex
                request.extraParams = target.waypointMap
                request.isComputeInstructions = target.avoidTolls
                request.allowedAlternatives = SettingsDefaults.boat.current()
                val callback = target.routeCallback
                // Without a route callback, the request keeps whatever preferences it already had.
                if (callback != null) {
                    request.preferences = callback
                }
                return Unit
            }
            24 -> {
                val target = target as RoutePlannerMenuFragment
                // Entries are added in display order. String resource ids sit among the preference
                // objects, so the list holds both Int and preference entries.
                val list = param1 as MutableList<Any>
                list.add(RoutePlannerPrefHolder.lineStyle.value as PrefLineStyle)
                list.add(RoutePlannerPrefHolder.saveRestorePlan.value as PrefBoolean)
                list.add(target.createViewModel().mapController.getPlanner().settings.mainPref())
                list.add(target.createViewModel().mapController.getPlanner().settings.visibilityPref.value as PrefBoolean)
                list.add(RoutePlannerPrefHolder.plusButtonLongClick.value as PrefList)
                list.add(R.string.advanced)
                list.add(target.createViewModel().mapController.getPlanner().settings.advancedPref.value as PrefBoolean)
                list.add(RoutePlannerPrefHolder.editNavPoints.value as PrefBoolean)
                list.add(RoutePlannerPrefHolder.preserveManualSegments.value as PrefBoolean)
                list.add(R.string.pref_controlling)
                list.add(RoutePlannerPrefHolder.zoomButtonsVisible.value as PrefBoolean)
                list.add(Prefs.controlPref)
                list.add(RoutePlannerPrefHolder.quickProfileParameters.value as PrefBoolean)
                return Unit
            }
            25 -> {
                val target = target as RoutePlannerViewModel
                val data = param1 as Intent
                val meta = TrackScreenEditHelper.readTrackMeta(data)
                val track = Track()
                TrackScreenEditHelper.applyMetaToTrack(track, meta)
                // The folder id from the track meta is stored first. It is then read back from the
                // same key, with -1 as the fallback, and passed to computeTrackAsync.
                PaidStorage.prim.putPref(meta.folderId, "KEY_I_RP_LAST_FOLDER_ID")
                target.computeTrackAsync(
                    track,
                    (PaidStorage.prim.getPref(-1L, "KEY_I_RP_LAST_FOLDER_ID") as Number).toLong(),
                    -1L
                )
                return Unit
            }
        }
        return Unit
    }
}

// From ActionHandlerLinks.kt: case 24 read the view model through this extension.
/** The route planner's view model, shared with its activity. */
internal fun RoutePlannerMenuFragment.createViewModel(): RoutePlannerViewModel = viewModel
