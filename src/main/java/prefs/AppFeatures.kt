package prefs

import o.AppVersion

/**
 * Optional parts of the app that depend on the installed edition.
 */
object AppFeatures {

    /**
     * Whether the "more functions" section (add-ons and co-apps) is offered: the same edition
     * check as AppVersion.supportsAddons(), which gates that section of the app info dashboard.
     * The package does not change while the app runs, so it is read once.
     */
    @JvmField
    val moreFunctionsEnabled: Lazy<Boolean> = lazy { AppVersion.supportsAddons() }
}
