package navigation

import android.app.Activity
import app.context.BrowserRegistry
import urls.ContentHolderUrls

/**
 * Opens the app's web screens by their id, on the given activity.
 *
 * The one id the app uses is [IDEAS_QUESTIONS]: the track editor's "Ideas & questions" menu
 * entry (ElmeVioAction 6). Ideas and questions go to the helpdesk, the support web page that the
 * app-info screen also offers (ContentHolderUrls.supportUrl); it opens in a custom tab, as there.
 */
object ScreenLauncher {

    /** The helpdesk, where users post ideas and questions. */
    const val IDEAS_QUESTIONS = 101

    /**
     * Opens the screen [screenId] on [activity]. A blank support address (not offered by the
     * remote configuration) opens nothing.
     */
    @JvmStatic
    fun launch(activity: Activity, screenId: Int) {
        val url = when (screenId) {
            IDEAS_QUESTIONS -> ContentHolderUrls.supportUrl.get()
            else -> throw IllegalArgumentException("unknown screen $screenId")
        }
        if (url.isNotBlank()) {
            BrowserRegistry.helper.openCustomTab(activity, url)
        }
    }
}
