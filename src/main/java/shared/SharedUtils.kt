package shared

import android.util.Log
import com.dradenia.locus.settings.Prefs
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle

/** Small helpers that several features share. */
object SharedUtils {

    /** Log tag of the camera code. */
    private const val CAMERA_TAG = "CXCP"

    /** Whether the camera code logs warnings. */
    @JvmStatic
    fun isWarnEnabled(): Boolean = Log.isLoggable(CAMERA_TAG, Log.WARN)

    /** Whether the camera code logs errors. */
    @JvmStatic
    fun isErrorEnabled(): Boolean = Log.isLoggable(CAMERA_TAG, Log.ERROR)

    /** Whether debug messages of [tag] are logged. */
    @JvmStatic
    fun isDebugEnabled(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)

    /**
     * Gives [style] the default track line style of the settings (a copy, so that changing the
     * style leaves the setting as it is).
     */
    @JvmStatic
    fun applyDefaultStyle(style: GeoDataStyle) {
        style.lineStyle = (Prefs.trackDefLineStyle.get() as LineStyle).getCopy() as LineStyle
    }
}
