package app.dispatch5

import android.content.Context
import android.location.LocationManager

import app.form.InvalidResult
import app.form.ValidResult
import app.form.ValidationResult
import app.ui6.AnnotatedText

import weltatra.android.locus.R

/**
 * Checks of values typed into forms, and device display and location queries.
 */
object DeviceUtils {

    /**
     * Check a parsed value of a form field against its limits.
     *
     * @param value parsed value, `null` if the text could not be parsed
     * @param min smallest allowed value
     * @param max largest allowed value
     * @param minRecommended optional smallest recommended value: a smaller value is accepted
     * with a warning
     * @return [ValidResult] with the value (and the warning), or [InvalidResult] with the error
     */
    @JvmStatic
    fun <T : Comparable<T>> validateRange(value: T?, min: T, max: T, minRecommended: T?): ValidationResult<*> {
        if (value == null) {
            return InvalidResult(AnnotatedText(R.string.invalid_value))
        }
        if (value < min) {
            return InvalidResult(AnnotatedText(R.string.value_below_minimum_X, AnnotatedText(min.toString())))
        }
        if (value > max) {
            return InvalidResult(AnnotatedText(R.string.value_above_maximum_X, AnnotatedText(max.toString())))
        }
        if (minRecommended != null && value < minRecommended) {
            return ValidResult(value, AnnotatedText(R.string.value_below_recommended_minimum_X,
                AnnotatedText(minRecommended.toString())))
        }
        return ValidResult(value, null)
    }

    /**
     * Convert density independent pixels to screen pixels (rounded).
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Height of the screen in pixels.
     */
    @JvmStatic
    fun screenHeightPx(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Check if the device's location is in the high-accuracy mode: both satellite (GPS) and
     * network location are enabled.
     */
    @JvmStatic
    fun isLocationHighAccuracy(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return try {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }
    }
}
