package premium

import app.settings.AppSettings

/**
 * Premium state of the app, as the screens ask for it.
 */
object Premium {

    /** Whether premium is active (the premium features are unlocked). */
    @JvmStatic
    fun isActive(): Boolean = AppSettings.isPremiumActive()
}
