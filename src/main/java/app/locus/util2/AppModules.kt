package app.locus.util2

import app.guide.GuidanceManager

/**
 * The app's shared modules under the names the detail screens use: the guiding is the guidance
 * manager that [LocusUtils.getCache] keeps (the same instance PointMenuAction asks for its target).
 */
object AppModules {

    @JvmStatic
    fun getGuiding(): GuidanceManager = LocusUtils.getCache()
}
