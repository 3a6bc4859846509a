package app.compat

import app.mellemex.LocusPointLoader

/**
 * The app-wide state that the point detail leaves behind, which PointDetailViewModel.onCleared
 * resets ("reset global variables").
 */
object Compat {

    /** Request code under which the point detail asks an add-on for the full point (15007). */
    const val REQUEST_POINT_FULL = 15007

    /**
     * Drops the point detail's pending full-point request: LocusPointLoader keeps the request code,
     * the point and the on-display flag of one request in static fields until the add-on answers.
     * From its callers: once the detail is gone, its request's answer has no one to show it, so
     * the loader's state is released as its own handler does after an answer; a request of
     * another screen (another request code) is left alone.
     */
    @JvmStatic
    fun resetPointSelection() {
        if (LocusPointLoader.requestCode == REQUEST_POINT_FULL) {
            LocusPointLoader.requestCode = -1
            LocusPointLoader.pendingOnDisplay = false
            LocusPointLoader.pendingPoint = null
        }
    }
}
