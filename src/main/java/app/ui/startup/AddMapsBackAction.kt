package app.ui.startup

import app.library.compose.LoadingContent
import app.library.compose.StartScreenContent
import app.ui4.AnalyticsParams
import version.AppVersion

/**
 * The pages of the start screen, as the start-up view model shows them and the main activity
 * checks for pending ones ([StartupState.getPendingItems]).
 */
object AddMapsBackAction {

    /**
     * The pages that this start has to go through, in the order they are shown: the wait for the
     * remote configuration, the access to the internal root directory, the out-of-memory page and
     * the loading of the app's data; each only when it is required for this start (a new install:
     * no version ran before; an update: an older version ran last).
     */
    @JvmStatic
    fun createPages(): ArrayList<StartupPage> {
        val lastVersion = AppVersion.getLastVersionCode()
        val isNewInstall = lastVersion == 0
        val isUpdate = !isNewInstall && lastVersion < AppVersion.getVersionCode()
        val pages = listOf(
            LoadingContent(AnalyticsParams("Start screen - remote config", "LoadingContent"), 0),
            StartScreenContent("ROOT_DIR", AnalyticsParams("Start screen - root directory", "StartScreenContent"), 0),
            StartScreenContent("OUT_OF_MEMORY", AnalyticsParams("Start screen - out of memory", "StartScreenContent"), 1),
            LoadingContent(AnalyticsParams("Start screen - loading", "LoadingContent"), 1)
        )
        return pages.filterTo(ArrayList()) { it.isRequired(isNewInstall, isUpdate) }
    }
}
