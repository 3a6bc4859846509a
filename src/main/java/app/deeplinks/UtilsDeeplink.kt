package app.deeplinks

import app.context.AppContextHolder
import app.update.InAppUpdateChecker

/**
 * What the app's deep links ("locus-map://...") act on beyond the registered deep link actions.
 */
object UtilsDeeplink {

    /**
     * The in-app update of the application through Google Play, created on first use. The
     * "locus-map://in-app-update" link completes a downloaded update through its manager.
     */
    val inAppUpdate: InAppUpdateChecker by lazy {
        InAppUpdateChecker(AppContextHolder.app)
    }
}
