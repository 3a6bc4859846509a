/*
 * Runs one of two no-argument actions for LogGeocacheActivity, chosen by type. Type 0 launches
 * imagePickLauncher with a File built from model.comment and then unregisters the FileTypes
 * listener. Any other type refreshes the trackables.
 */
package app.geocache4

import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import app.files2.FileTypes
import java.io.File

class LogGeocacheCloseCallback(
    val activity: LogGeocacheActivity,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val launcher = activity.imagePickLauncher
                launcher.launch(File(activity.model.comment), null)
                FileTypes.unregisterListener()
            }
            else -> {
                activity.refreshTrackables()
            }
        }
        return Unit
    }
}
