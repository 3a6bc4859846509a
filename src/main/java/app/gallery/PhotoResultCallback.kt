/*
 * Turns activity results for TrackImageStatsFragment into view-model updates, with kind choosing
 * the branch. Kind 0 takes the capture launcher's Boolean result. Kind 1 takes picked content
 * items. Any other kind writes the track into a Bundle. A usable file sets uri and clears action;
 * otherwise the fragment is dismissed.
 */
package app.gallery

import androidx.core.net.toUri
import app.util7.AppUtils
import app.context.AppContextHolder
import app.context.IntentHelper
import app.picker.ContentProviderItem
import app.track4.saveTrackToBundle
import java.io.File

class PhotoResultCallback(
    private val kind: Int,
    private val fragment: TrackImageStatsFragment,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as Boolean
                // The lateinit path is read before result is checked, so launchCapture must set it
                // before launching. A false result turns the path into null, which dismisses the
                // sheet.
                val path: String? = fragment.createViewModel().takenPhotoAbsolutePath.takeIf { result }
                if (path != null) {
                    fragment.createViewModel().uri.value = path.toUri()
                    // Resetting to null lets the collector's filterNotNull see the same action
                    // again if the user picks it a second time.
                    fragment.createViewModel().action.value = null
                } else {
                    fragment.dismiss()
                }
            }
            1 -> {
                // A null or empty array leaves the path null, so the sheet is dismissed.
                val picker = p1 as Array<ContentProviderItem>?
                val it = picker?.firstOrNull()
                var path: File? = it?.let {
                    AppUtils.getFileFromContentProvider(AppContextHolder.app, it.uri, null)
                }
                val mimeType = path?.toString()?.let { IntentHelper.getMimeType(it) }
                // Only a jpeg mime type is kept. Any other type, or a null type, drops the file
                // and dismisses.
                if (mimeType != "image/jpeg") {
                    path = null
                }
                if (path != null) {
                    fragment.createViewModel().uri.value = path.toUri()
                    fragment.createViewModel().action.value = null
                } else {
                    fragment.dismiss()
                }
            }
            else -> {
                saveTrackToBundle(p1 as android.os.Bundle, fragment.createViewModel().track)
            }
        }
    }
}
