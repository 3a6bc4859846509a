package app.setup

import app.prefs.AppPrefs
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.locus.settings.Prefs

/**
 * Start-up work of the application's second initialization step (AppInitializer). The service
 * workers live only in the process (WorkerRegistry), while the settings that register them are
 * stored, so a new process applies those settings again here: "run as service"
 * ([Prefs.runAsService], RunServiceWorker) and the HTTP map server ([AppPrefs.httpMapServer],
 * HttpMapServerWorker). Each preference registers its worker when it is on and removes it when off,
 * as it does when the settings change it.
 */
object StartupTasks {

    @JvmStatic
    fun run() {
        Prefs.runAsService.onShow()
        (AppPrefs.httpMapServer.value as PrefHttpMapServer).onShow()
    }
}
