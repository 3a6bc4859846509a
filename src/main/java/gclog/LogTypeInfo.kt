package gclog

import android.graphics.Bitmap
import app.context.ResourceUtils
import app.graphics.BitmapHelper
import com.dradenia.android.library.geocaching.model.GcaLogType

/**
 * Display name and icon of a geocache log type given by its local id (GcaLogType.id, the type a
 * field note or a cache log stores).
 */
object LogTypeInfo {

    /**
     * Null for an id no GcaLogType has.
     */
    @JvmStatic
    fun getName(type: Int): String? {
        val logType = GcaLogType.entries.find { it.id == type } ?: return null
        return ResourceUtils.getStringRes(logType.label)
    }

    /**
     * Null for an id no GcaLogType has, or when the icon cannot be decoded.
     */
    @JvmStatic
    fun getIcon(type: Int): Bitmap? {
        val logType = GcaLogType.entries.find { it.id == type } ?: return null
        return BitmapHelper.getImageBitmap(logType.icon)
    }
}
