package app.ui.startup

import app.ui4.AnalyticsParams

/**
 * A start-screen page that decides itself whether it is shown on this start (StorageRootPage):
 * [shouldDisplay] gets the start's flags (AppPrefs' primary option: a new install; secondary
 * option: a new version, as AppInitializer stores them) and answers whether the page still has
 * something to show. The start-up view model asks it through [isRequired].
 */
abstract class StartScreenPage(id: String, analyticsParams: AnalyticsParams) :
    StartupPage(id, analyticsParams) {

    /** Whether the page has to be shown for a start with these flags. */
    abstract fun shouldDisplay(firstStart: Boolean, restart: Boolean): Boolean

    override fun isRequired(isNewInstall: Boolean, isUpdate: Boolean): Boolean =
        shouldDisplay(isNewInstall, isUpdate)
}
