package app.helpers

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.webkit.MimeTypeMap
import androidx.core.graphics.drawable.toBitmap
import app.listing.ListItemParams
import java.util.Locale

/**
 * Helpers for choosers of apps and for content types.
 */
object ContentHelpers {

    /**
     * A chooser row for the activity [info]: the id is the hash of its package (0 for none), the
     * title its label and, with [loadIcon], its icon as a Bitmap in `extra`. The caller sets the
     * intent to start as `payload`.
     */
    @JvmStatic
    fun createAppItem(info: ResolveInfo, pm: PackageManager, loadIcon: Boolean): ListItemParams {
        val packageName = info.activityInfo?.packageName
        val item = ListItemParams(if (packageName.isNullOrEmpty()) 0L else packageName.hashCode().toLong())
        item.title = info.loadLabel(pm).toString()
        if (loadIcon) {
            item.extra = info.loadIcon(pm).toBitmap()
        }
        return item
    }

    /**
     * MIME type known for the extension of [path] ("image/jpeg" for "photo.JPG"), or "" when the
     * path has no extension or the type is unknown.
     */
    @JvmStatic
    fun getMimeTypeByPath(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        if (dot < 0 || dot == name.length - 1) {
            return ""
        }
        val extension = name.substring(dot + 1).lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }
}
