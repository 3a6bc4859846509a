package app.context

import android.app.Activity
import app.base.BaseApplication
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

/**
 * Fixed facts of the application build that its links and launchers need: [mainActivityClass] is
 * the activity that shows the map and that the launcher starts.
 */
class AppConfig(
    @JvmField val mainActivityClass: Class<out Activity>,
)

/** The build facts of this application (its map activity is [MainActivityMap]). */
val BaseApplication.appConfig: AppConfig
    get() = AppConfig(MainActivityMap::class.java)
