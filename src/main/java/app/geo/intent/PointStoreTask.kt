package app.geo.intent

import app.dialog.BaseDrawerActivity
import kotlin.concurrent.thread
import locus.api.objects.geoData.Point

/**
 * Stores a new point into a folder of the points database through a [WaypointUpdater], on a
 * thread of its own: the updater may wait for the user's answer about a duplicate, a question it
 * shows on the main thread, so it must not run there.
 *
 * @param activity activity that hosts the updater's questions
 * @param folderId folder the point goes into
 * @param defaultChoice the updater's answer when no question is asked
 * @param listener gets the stored point and whether it was stored (on the storing thread)
 */
class PointStoreTask(
    private val activity: BaseDrawerActivity?,
    private val folderId: Long,
    private val defaultChoice: Int,
    private val listener: PointUpdateListener?
) {

    /**
     * Stores [point] with [icon] as its style (the updater's name argument, applied as the icon of
     * a point with no stored duplicate).
     */
    fun store(icon: String?, point: Point) {
        thread(name = "PointStoreTask") {
            WaypointUpdater(activity, folderId, defaultChoice, listener).updateAndNotify(icon, point)
        }
    }
}
