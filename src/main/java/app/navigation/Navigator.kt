package app.navigation

import android.app.Activity
import android.content.Intent
import com.dradenia.locus.features.mapManager.MapManagerActivity

/**
 * Opens the screen that a notification resumes to: the map download notification (resume code
 * 100, MapDownloadService's service id) leads to the map manager, where the downloaded maps stand.
 */
object Navigator {

    @JvmStatic
    fun openScreen(activity: Activity) {
        activity.startActivity(Intent(activity, MapManagerActivity::class.java))
    }
}
