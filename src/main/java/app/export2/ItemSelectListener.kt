/*
 * Handles spinner selections for four screens, chosen by kind, and target carries what each
 * handler needs. Kind 0 takes a preference key, kind 1 a TripTimeComputeDialog, kind 2 a
 * PoiChooserFragment and kind 3 a NoGoSettingsFragment. Kind 0 only saves the position. Kind 1
 * recomputes a trip duration from the selected SpeedSummary and rebuilds the dialog's rows. Kind 2
 * switches the offline map database that the chooser reads. Kind 3 applies a new radius to the
 * no-go place and refreshes the map items. Any other kind does nothing.
 */
package app.export2

import android.view.View
import android.widget.AdapterView
import app.ui4.ViewUtils
import app.graphics.ColorUtils
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import app.locus.background.PaidStorage
import app.nogo.NoGoPlaceManager
import app.nogo.NoGoSettingsFragment
import app.map.action.MapContent
import app.jobs.MapManager
import app.map.codec.OfflineSqliteMap
import app.poi.folder.PoiChooserFragment
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R
import speedinfo.SpeedSummary
import speedinfo.TripTimeComputeDialog
import ui.units.UnitFormatter
import kotlin.math.abs

class ItemSelectListener(
    val target: Any,
    val kind: Int,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long,
    ) {
        when (kind) {
            0 -> {
                // Saves the position under the key passed as target, where
                // ExportPanel.setupSpinner reads it back outside auto export.
                PaidStorage.prim!!.putPref(position, target as String)
            }
            1 -> {
                val selected = parent?.selectedItem as ListItemParams
                val dialog = target as TripTimeComputeDialog
                val summary = selected.payload as SpeedSummary
                // Each leg's time is the dialog argument divided by the summary rate scaled by
                // 3600; distance is first divided by 1000 and its rate scaled by 3.6. abs makes
                // negative elevation times count as positive.
                val ascentTime = dialog.requireArguments().getDouble("eleUp") /
                        (summary.ascentRate * 3600.0)
                val descentTime = dialog.requireArguments().getDouble("eleDown") /
                        (summary.descentRate * 3600.0)
                val elevationTime = abs(ascentTime) + abs(descentTime)

                var distanceTime = (dialog.requireArguments().getDouble("dist") / 1000.0) /
                        (summary.distance * 3.6)

                // core computation
                val baseTime: Double
                // The longer part counts in full and the shorter part at half. For example,
                // elevation 1.0 and distance 2.0 give 2.0 + 1.0/2 = 2.5, so totalMovement is 9000.
                if (elevationTime > distanceTime) {
                    baseTime = elevationTime + distanceTime / 2.0
                } else {
                    baseTime = distanceTime + elevationTime / 2.0
                }
                val totalMovement = baseTime * 3600.0

                var totalRest = 0

                var pauseEvery = 300 // every 5 minutes make a pause
                // A checkpoint comes every 300 units of movement time. At each one, among cache
                // entries whose key divides the checkpoint, the largest value up to a quarter of
                // the time still left is added as rest. For example, with cache {600: 120} and
                // 9000 of movement, checkpoints 600, 1200, … 8400 each qualify (at 8400, 120 ≤
                // 600/4), adding 14 × 120 = 1680.
                while (pauseEvery < totalMovement.toInt()) {
                    val remaining = totalMovement.toInt() - pauseEvery
                    var longestPause = 0

                    for (interval in summary.cache.keys) {
                        if (pauseEvery % interval != 0) continue

                        // Check rest is not too long (25% of remaining time)
                        if (summary.cache[interval]!! <= remaining / 4) {
                            longestPause = maxOf(longestPause, summary.cache[interval]!!)
                        }
                    }

                    totalRest += longestPause
                    pauseEvery += 300
                }

                // Rest is shown as total minus movement. Both values are multiplied by 1000 for
                // formatDuration.
                val totalTime = totalMovement.toInt() + totalRest
                val totalMilisec = (totalTime * 1000).toLong()
                val movementMilisec = (totalMovement.toInt() * 1000).toLong()

                // build dialog view
                val linLayout = dialog.llContainer
                ViewUtils.unbindViews(linLayout, false)

                val resTotal = ResourceUtils.getStringRes(R.string.travel_time_value_total)
                dialog.addInfoView(
                    ColorUtils.makeColoredText(
                        0,
                        FormatUtils.formatDuration(totalMilisec, CoordinateFormat.HH_MM)
                    ),
                    ColorUtils.makeColoredText(
                        0,
                        resTotal
                    )
                )

                val resMove = ResourceUtils.getStringRes(R.string.travel_time_value_move)
                dialog.addInfoView(
                    FormatUtils.formatDuration(movementMilisec, CoordinateFormat.HH_MM),
                    resMove
                )

                val resRest = ResourceUtils.getStringRes(R.string.travel_time_value_rest)
                dialog.addInfoView(
                    FormatUtils.formatDuration(totalMilisec - movementMilisec, CoordinateFormat.HH_MM),
                    resRest
                )
                // The divider separates the computed times from the input distance and elevation
                // rows below it.
                ViewUtils.addDividerHorizontal(linLayout, -1)

                val resDist = ResourceUtils.getStringRes(R.string.distance)
                dialog.addInfoView(
                    FormatUtils.lengthUnits.formatSpannable(dialog.requireArguments().getDouble("dist")),
                    resDist
                )

                val resUp = ResourceUtils.getStringRes(R.string.uphill)
                dialog.addInfoView(
                    FormatUtils.altitudeUnits.formatSpannable(dialog.requireArguments().getDouble("eleUp")),
                    resUp
                )

                val resDown = ResourceUtils.getStringRes(R.string.downhill)
                dialog.addInfoView(
                    FormatUtils.altitudeUnits.formatSpannable(dialog.requireArguments().getDouble("eleDown")),
                    resDown
                )

                // The position is saved under a fixed key, separate from the key-driven kind 0
                // path.
                PaidStorage.prim!!.putPref(
                    position,
                    "KEY_I_TRIP_TIME_LAST_SELECTION"
                )
            }
            2 -> {
                val poiChooserFragment = target as PoiChooserFragment
                val adapter = parent?.adapter as ListItemAdapter2
                val item = adapter.getItem(position) as ListItemParams?
                val mapSourceInfo = item?.payload as MapSourceInfo?

                if (mapSourceInfo != null) {
                    val mapPath = mapSourceInfo.filePath
                    val selectedDb = poiChooserFragment.selectedDb
                    val currentPath = selectedDb?.file?.absolutePath
                    // The map is parsed and refreshed only when the selected file differs from the
                    // open one, so picking the current map again does nothing.
                    if (mapPath != currentPath) {
                        val offlineMap = MapManager.parseMapPath(mapSourceInfo.filePath) as OfflineSqliteMap?
                        poiChooserFragment.selectedDb = offlineMap

                        // The saved path is taken from the parsed map's file rather than from
                        // mapSourceInfo, and refresh(true, null) then reloads the chooser.
                        PaidStorage.prim!!.putPref(
                            offlineMap!!.file.absolutePath,
                            "KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH"
                        )
                        poiChooserFragment.refresh(true, null)
                    }
                }
            }
            3 -> {
                // The position indexes RADIUS_VALUES directly, so the spinner items must be in the
                // same order as that array.
                val selectedRadius = NoGoSettingsFragment.RADIUS_VALUES[position]
                val noGoPlace = (target as NoGoSettingsFragment).noGoPlace
                if (selectedRadius != noGoPlace.radius) {
                    noGoPlace.radius = selectedRadius
                    var manager = NoGoPlaceManager.instance
                    if (manager == null) {
                        // The null check is repeated under the lock on the interned literal, so
                        // first callers that use this same lock get one shared manager.
                        manager = synchronized("NoGoTools") {
                            NoGoPlaceManager.instance
                                ?: NoGoPlaceManager().also { NoGoPlaceManager.instance = it }
                        }
                    }
                    var mapState = MapContent.currentInstance
                    if (mapState == null) {
                        mapState = LocusUtils.getMapContent()
                    }
                    // Uses the current map content if it exists, otherwise the one from
                    // LocusUtils. changed is set only when the radius really differs.
                    manager.updateMapItems(mapState)
                    (target as NoGoSettingsFragment).changed = true
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        return
    }
}
