package app.ui5

import app.compass.CompassFragment
import app.coordinate.EpsgProjection
import app.crs.CrsRegistry
import app.bluetooth.device.AprsWaypointDevice
import app.bluetooth.device.PointDataListener
import app.bluetooth.device.ThreatsSensorA
import app.bluetooth.device.ThreatsSensorB
import app.geocaching.mapitems.BackgroundTask
import app.nmea.parser.NmeaSentenceParser
import app.rowlayouts.SensorRowLayout
import gps.parser.RmcSentenceParser

/**
 * The kinds of DeferredFactory that sites of the program build, with their lines as the first
 * commit wrote them in DeferredFactory.kt where their names stand:
 * - 4, the file watcher's hand-over of its import task to the main thread (WatchFileTask);
 * - 15, the compass screen's view update after a new bearing and distance (CompassFragment);
 * - 26, whether the CRS of a coordinate projection lists northing before easting, read by
 *   CoordinateFormatter to order its "X"/"Y" labels (EpsgProjection);
 * - 18, 19 and 20, the sentence listeners of the APRS and threat sensors (AprsWaypointDevice,
 *   ThreatsSensorA, ThreatsSensorB), which BluetoothDataReader feeds the received text: the
 *   first commit's BluetoothSensorLayout is PointDataListener, SensorRowLayout(sensor, kind)
 *   the threat sensors' listener, RowItem(type) and RowItem(n, type) NmeaSentenceParser, and
 *   ExtraRowItem() the PKWDWPL parser (RmcSentenceParser).
 * DeferredFactory.kt keeps every kind in class DeferredFactoryUnbuiltCases, which stays out of the
 * build: the other kinds are built by no site, and many of the names they use are declared
 * nowhere.
 */
class DeferredFactory(val payload: Any?, val kind: Int) : Function0<Any?> {

    /**
     * Each call re-runs the selected branch, so side-effect kinds repeat on every invoke. A
     * payload of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (kind) {
            4 -> {
                val task = payload as BackgroundTask
                task.run()
                return Unit
            }

            15 -> {
                // The compass shows the distance, time and bearing that onNavigationChanged
                // stored just before posting this.
                val fragment = payload as CompassFragment
                fragment.refreshViews()
                return Unit
            }

            18 -> {
                // The APRS device's waypoint listener: GGA positions, WPL and PKWDWPL waypoints.
                val device = payload as AprsWaypointDevice
                val listener = PointDataListener(device)
                listener.parsers.add(NmeaSentenceParser(NmeaSentenceParser.TYPE_GGA))
                // a type outside the named ones parses WPL
                listener.parsers.add(NmeaSentenceParser(6, 11))
                listener.parsers.add(RmcSentenceParser())
                return listener
            }

            19 -> {
                val sensor = payload as ThreatsSensorA
                val row = SensorRowLayout(sensor, 1)
                row.parsers.add(NmeaSentenceParser(2, NmeaSentenceParser.TYPE_LOG_LOC_2))
                return row
            }

            20 -> {
                val sensor = payload as ThreatsSensorB
                val row = SensorRowLayout(sensor, 2)
                row.parsers.add(NmeaSentenceParser(2, NmeaSentenceParser.TYPE_LOG_LOC_3))
                row.parsers.add(NmeaSentenceParser(2, NmeaSentenceParser.TYPE_LOG_TLT_3))
                return row
            }

            26 -> {
                // The CRS registry's axis order of the projection's EPSG code; an unknown code
                // keeps the usual easting-first order.
                val projection = payload as EpsgProjection
                val metadata = CrsRegistry.getCrsMetadata(projection.epsgCode)
                return metadata?.isAxisInverted ?: false
            }

            else -> throw IllegalStateException("DeferredFactory: case $kind not written")
        }
    }
}
