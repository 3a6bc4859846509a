package app.guidance

import app.guide.GuidanceManager
import app.location.guidance.TrackNavigator
import app.locus.util2.LocusUtils

/**
 * The running guidance as the map items read it: a view of the app's one [GuidanceManager]
 * (`LocusUtils.getInstance()`).
 */
class GuidanceHolder private constructor(private val manager: GuidanceManager) {

    /** True while a guide (point or track) has a target; see [GuidanceManager.isActive]. */
    fun isRunning(): Boolean = manager.isActive

    /** The running track navigation, or null for a point guide or no guide. */
    fun getNavigator(): TrackNavigator? = manager.trackNavigator

    companion object {
        @JvmStatic
        fun getInstance(): GuidanceHolder = GuidanceHolder(LocusUtils.getInstance())
    }
}
