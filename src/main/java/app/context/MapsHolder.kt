package app.context

import app.dialog.BaseDrawerActivity

/**
 * The app's live map screen for code that runs outside any activity (for example a dynamic link
 * read from remote parameters): the current activity unless it is finishing, else the main
 * activity fallback unless it is finishing, else null when no screen is open.
 */
object MapsHolder {

    @JvmStatic
    val instance: BaseDrawerActivity?
        get() = AppContextHolder.currentActivity?.takeIf { !it.isFinishing }
            ?: AppContextHolder.fallbackActivity
}
