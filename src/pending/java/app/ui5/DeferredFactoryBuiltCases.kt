package app.ui5

import app.compass.CompassFragment
import app.coordinate.EpsgProjection
import app.crs.CrsRegistry
import app.geocaching.mapitems.BackgroundTask

/**
 * The kinds of DeferredFactory that sites of the program build, with their lines as the first
 * commit wrote them in DeferredFactory.kt where their names stand:
 * - 4, the file watcher's hand-over of its import task to the main thread (WatchFileTask);
 * - 15, the compass screen's view update after a new bearing and distance (CompassFragment);
 * - 26, whether the CRS of a coordinate projection lists northing before easting, read by
 *   CoordinateFormatter to order its "X"/"Y" labels (EpsgProjection);
 * - 18, 19 and 20, the sentence listeners of the APRS and threat sensors (AprsWaypointDevice,
 *   ThreatsSensorA, ThreatsSensorB): not written yet (see below).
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
                val r = payload as BackgroundTask
                r.run()
                return Unit
            }

            15 -> {
                // The compass shows the distance, time and bearing that onNavigationChanged
                // stored just before posting this.
                val fragment = payload as CompassFragment
                fragment.refreshViews()
                return Unit
            }

            // 18: AprsWaypointDevice's point listener; 19 and 20: the threat sensors' NMEA
            // listeners (nmea2.MessageListener, by-line parsing, with their sentence parsers). The
            // first commit builds them from sensor layouts and row items that stand nowhere, and
            // the parsers they add (row items 0, 6/11, 2/5, 2/6, 2/7) can't be told from it.
            18, 19, 20 -> throw IllegalStateException("DeferredFactory: case $kind not written")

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
