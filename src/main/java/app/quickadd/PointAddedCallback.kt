package app.quickadd

import app.geo.intent.PointUpdateListener
import app.map.action.MapContent
import app.map.provider.MapContentProvider
import app.context.ResourceUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.ThreadUtils
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Result of storing a quick-added point into a database folder ([app.geo.intent.PointStoreTask]):
 * once stored, the map is redrawn, the user is told the point was added and the quick-add dialog
 * closes when set to, as after adding a point to the recorded track. A point that was not stored
 * is reported as unsuccessful. Runs the UI part on the main thread.
 *
 * @param point the point being stored
 * @param fragment the quick-add dialog
 */
class PointAddedCallback(
    private val point: Point,
    private val fragment: QuickAddPointFragment
) : PointUpdateListener {

    override fun onPointUpdated(point: Point, z: Boolean) {
        ThreadUtils.runOnMainThreadDelayed(0L) {
            if (z) {
                // refresh map content
                (MapContent.currentInstance ?: MapContentProvider.create()).notifyChanged()

                // show information
                val text = ResourceUtils.getStringFormat(arrayOf<Any?>(this.point.b), R.string.point_X_added)
                ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                    .also { it.text = text }
                    .show(0L)

                // close dialog if requested
                if (QuickAddPrefs.dismissAfterAdd.get() && fragment.isAdded) {
                    fragment.dismiss()
                }
            } else {
                app.toast.Toaster.showUnsuccessful()
            }
        }
    }
}
