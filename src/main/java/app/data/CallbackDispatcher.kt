package app.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.actions.WsMapDetailFragment
import app.chart.track.TrackWaypointsFragment
import app.context.FormatUtils
import app.event.OnTaskResult
import app.form.CoroutineLaunchers
import app.helpers.readPointEditMeta
import app.helpers.startGeotaggedMediaService
import app.listing.ListItemParams
import app.locus.background.BackgroundTask
import app.locus.util2.LocusUtils
import app.manual.ManualLinks
import app.map.online.ProviderMenu
import app.ui6.TextBuilder
import app.util3.updateWaypoint
import app.weather.ui.WeatherFragment
import app.web.ManualPage
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import com.dradenia.kmp.logger.logD
import com.dradenia.locus.maps.services.ProviderSimple
import com.patrykandpatrick.vico.core.cartesian.marker.LineCartesianLayerMarkerTarget
import dialogs.DialogHelper
import locus.api.objects.geoData.Point
import kotlin.math.roundToInt

/**
 * Single-argument callback (its result is Unit) built with a case number and the two values
 * its construction site captures; each case does what that site needs:
 * - 12: popup item click of [ProviderMenu] (menu, provider): item 0 shows the provider's details;
 * - 17: slider position change (onValueSelect, values): selects the value at the nearest position;
 * - 18: media permission result (service, activity): a grant turns on geotagged media;
 * - 19: weather chart marker text (targets, fragment): the first marked value;
 * - 20: waypoint editor result (fragment, event): updates the edited waypoint of the track;
 * - 25: manual button click (screen, manual page): opens the manual page;
 * - 27: point of the geocache waypoint layer (cache ids, result map): groups waypoints by cache.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            12 -> {
                val menu = first as ProviderMenu
                val provider = second as ProviderSimple
                val item = value as ListItemParams
                // the menu has a single entry: Details (id 0)
                if (item.itemId == 0L) {
                    val dialog = WsMapDetailFragment()
                    val args = Bundle()
                    LocusUtils.putToBundle(args, "service", provider)
                    dialog.arguments = args
                    // The detail fragment reads the service from the "service" argument.
                    DialogHelper.showDialog(menu.activity, dialog, "DIALOG_TAG_WS_MAP_DETAIL")
                }
                return
            }

            17 -> {
                val onValueSelect = first as (Any?) -> Any?
                val values = second as IntArray
                // The slider works on positions 0..size-1; the nearest position picks the value.
                val position = (value as Number).toFloat().roundToInt()
                if (values.isNotEmpty()) {
                    onValueSelect(values[position.coerceIn(0, values.size - 1)])
                }
                return
            }

            18 -> {
                val activity = second as Context
                // Only a granted result stores true and starts the service. A denial leaves the
                // preference as it was.
                if (value as Boolean) {
                    GeotaggedSettingsPrefs.autoStartPref.setValueWithDefaults(true)
                    activity.applicationContext.startGeotaggedMediaService()
                }
                return
            }

            19 -> {
                val targets = first as List<*>
                val fragment = second as WeatherFragment
                val builder = value as TextBuilder
                // Only the first point of the first target is labelled, falling back to 0.0 when
                // there is none. It uses the temperature precision.
                val target = targets.firstOrNull() as? LineCartesianLayerMarkerTarget
                val y = target?.points?.firstOrNull()?.entry?.y ?: 0.0
                builder.append(FormatUtils.formatDecimalLocal(y, fragment.unitFormatter.precision))
                return
            }

            20 -> {
                val fragment = first as TrackWaypointsFragment
                val event = second as OnTaskResult
                val meta = (value as Intent).readPointEditMeta()
                // The list is refreshed only when the track accepted the update.
                if (meta != null && updateWaypoint(fragment.track, meta)) {
                    CoroutineLaunchers.launchIo(BackgroundTask(fragment, null, 6))
                } else {
                    logD("onEvent($event), unable to find waypoint in the track")
                }
                return
            }

            25 -> {
                val page = second as ManualPage
                // open manual
                ManualLinks.openManual((value as View).context, page)
                return
            }

            27 -> {
                val cacheIds = first as List<Long>?
                val resultMap = second as HashMap<Long, MutableList<Point>>
                val point = value as Point
                // A waypoint points to its parent cache; null ids take waypoints of all caches.
                val parent = point.e("default") as? Point ?: return
                val cacheId = parent.a
                if (cacheIds == null || cacheIds.contains(cacheId)) {
                    resultMap.getOrPut(cacheId) { ArrayList() }.add(point)
                }
                return
            }

            else -> throw IllegalArgumentException("unknown CallbackDispatcher case $kind")
        }
    }
}
