package app.tabs

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle

/**
 * A link ready to be opened in a browser's custom tab: the VIEW [intent] carrying the custom-tab
 * extras, and the [startAnimationBundle] to start it with (null for the default animation).
 */
class CustomTab(
    @JvmField val intent: Intent,
    @JvmField val startAnimationBundle: Bundle?,
)

/**
 * Builds a [CustomTab] (the custom-tabs protocol of the browsers: a VIEW intent with the session
 * extra, so that a supporting browser shows the page in a tab styled by the app). Callers add their
 * own extras to [intent] (close button, exit animations), set [colorExtras] (toolbar colours) and
 * [startAnimations], then call [build].
 *
 * @param defaults Kotlin default-argument mask of the original constructor (no session given).
 */
class CustomTabBuilder(@Suppress("UNUSED_PARAMETER") defaults: Int) {

    @JvmField
    val intent: Intent = Intent(Intent.ACTION_VIEW)

    /** Toolbar colour extras (TOOLBAR_COLOR, SECONDARY_TOOLBAR_COLOR), copied into the intent. */
    @JvmField
    var colorExtras: Bundle? = null

    /** Animations to start the tab with. */
    @JvmField
    var startAnimations: ActivityOptions? = null

    fun build(): CustomTab {
        // Without a session a browser still needs the session extra (a null binder) to open the
        // link as a custom tab rather than as a normal page.
        if (!intent.hasExtra(EXTRA_SESSION)) {
            val session = Bundle()
            session.putBinder(EXTRA_SESSION, null)
            intent.putExtras(session)
        }
        colorExtras?.let { intent.putExtras(it) }
        return CustomTab(intent, startAnimations?.toBundle())
    }

    companion object {
        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
