package app.filter

import app.antenna.AntennaHeightAction
import app.bluetooth.device.CommandSequence
import app.bluetooth.device.GnssTracker
import app.bluetooth.device.SicDevice
import app.core.ItemSyncStore
import app.db2.WaypointTable
import app.export3.ExportOptions
import app.geo.intent.WaypointActions
import app.compass.SatellitesFragment
import app.file.StorageFile
import app.location.sources.FileSource
import altitude.GnssSourceManager
import java.io.File
import app.image.ThumbnailParams
import com.dradenia.locus.features.skyplotScreen.Satellite2DView
import app.listing.ListItemParams
import androidx.compose.runtime.MutableLongState
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.settings.values.PrefGcPreFillDrafts
import dbsync.DbSyncPrefs
import dbsync.SyncSettings
import export.ExportSettings

/**
 * The kinds of Callback2 that the program builds, under the first-commit class name; every kind
 * stays with its first-commit lines in Callback2.kt (class Callback2UnbuiltCases, out of the build).
 * Sites: 3 TypedExportFormat (export options of a GPX export), 4 TrackRecPrefsKt (the preferred
 * folder of a recording profile), 5 Satellite2DView (the skyplot's SVG size), 6 GetLocationTask
 * (the NMEA file chosen for a simulation), 14 ItemSyncStore (pulled waypoints), 15 SicDevice and
 * 17 GnssTracker (antenna height), 20 ActionClickListener (a pre-filled draft's format token).
 * No site builds the other kinds.
 */
class Callback2(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p2: Any?): Any? {
        when (kind) {
            3 -> {
                val settings = target as ExportSettings
                val options = p2 as ExportOptions
                options.useDefaults = settings.gpxTrackAsRte
                options.unitsFormat = settings.gpxVersion
                options.enabled = settings.gpxInclNavPoints
                return Unit
            }
            4 -> {
                (target as MutableLongState).longValue = p2 as Long
                return Unit
            }
            5 -> {
                // The first commit sizes the SVG (its SizeHolder) to the width and height of the
                // view's painter bounds. Here the painter is the view's skyplot dial, a square of
                // twice its radius, and the rasterisation takes the bitmap's width (ThumbnailParams;
                // the height follows the image's proportions).
                val view = target as Satellite2DView
                val size = p2 as ThumbnailParams
                size.size = 2 * view.skyplotDial.radius
                return Unit
            }
            6 -> {
                val fragment = target as SatellitesFragment
                val params = p2 as ListItemParams
                val file = params.payload as File
                GnssSourceManager.setSource2(FileSource(StorageFile(file)), true)
                val button = fragment.btnOnOff
                SatellitesFragment.updateGpsButton(button)
                fragment.requireActivity().finish()
                // Returns true instead of Unit, unlike most kinds. The source is switched before
                // the button is refreshed and the activity finished.
                return true
            }
            14 -> {
                val store = target as ItemSyncStore
                val id = p2 as Long
                // The waypoint moves only when sync is both enabled and initialised. Otherwise the
                // call does nothing. The first commit's DbSyncPrefs.enabledPref is the sync's
                // enabled setting, which this program keeps as SyncSettings.enabled.
                if (SyncSettings.enabled.value.currentValue &&
                    DbSyncPrefs.initDonePref().currentValue) {
                    WaypointActions.movePointToGroup(
                        store.source as WaypointTable,
                        id, 0L, 4
                    )
                }
                return Unit
            }
            15 -> {
                val sicDevice = target as SicDevice
                val floatValue = p2 as Float
                if (LogCategory.CORE.minPriority.value <= 3) {
                    val logger = Logger.instance ?: LoggerDefault
                    val tag = Logger.buildTag(LogCategory.CORE, null)
                    logger.debug(tag, "enableImuUnitAndSetAntenna(), pre-scope", null)
                }
                sicDevice.launchJob { AntennaHeightAction(sicDevice, floatValue, 3).invoke(this) }
                return Unit
            }
            17 -> {
                val gnssTracker = target as GnssTracker
                val floatValue = p2 as Float
                // The command sequence is launched before the antenna height job.
                gnssTracker.launchJob { CommandSequence(gnssTracker, 1).run() }
                gnssTracker.launchJob { AntennaHeightAction(floatValue, gnssTracker).invoke(this) }
                return Unit
            }
            20 -> {
                val fragment = target as PrefGcPreFillDrafts.GcPreFillDraftsFragment
                val params = p2 as ListItemParams
                val tag = params.payload
                val maybeStr: String? = (if (tag is String) tag else null)
                // A payload that is not a String leaves the text untouched, but the click is still
                // reported as handled.
                if (maybeStr != null) {
                    val editText = fragment.itlFormatBase.editText
                    val text = fragment.itlFormatBase.editText.text
                    // a missing text is written as "null", same as string concatenation does
                    editText.setText(text?.toString() + " " + maybeStr)
                }
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
