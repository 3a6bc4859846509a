package app.icons

import androidx.annotation.DrawableRes
import com.dradenia.android.library.geocaching.model.GcaLogType
import weltatra.android.locus.R

/**
 * Drawable icons of geocache log types for the compose screens (the bitmap form is
 * gclog.LogTypeInfo.getIcon).
 */
object LogIcons {

    /**
     * Icon of the log type given by its local id (GcaLogType.id, the type a cache log stores in
     * GeocachingLog.b); an unknown type gets the empty 48 px image, as the older log-type symbols
     * did.
     */
    @JvmStatic
    @DrawableRes
    fun getIcon(type: Int): Int {
        val logType = GcaLogType.entries.find { it.id == type } ?: return R.drawable.img_empty_48
        return logType.icon
    }
}
