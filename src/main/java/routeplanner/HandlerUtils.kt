package routeplanner

import android.app.Activity
import locus.api.objects.geoData.Track

/**
 * The "discard the stored plan and continue" callback of [RoutePlannerLauncher2.show]: once the
 * confirm listener has deleted the stored plan file, it runs show() again with the same arguments,
 * which then finds no plan and opens the planner.
 */
class HandlerUtils(
    val activity: Activity,
    val track: Track?,
    val recomputeSegments: Boolean,
    val showAll: Boolean,
    val folderId: Long?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        RoutePlannerLauncher2.show(activity, track, recomputeSegments, showAll, folderId)
    }
}
