package extras

import android.content.Context
import android.content.Intent
import apierrors.IntentReadException
import locus.api.objects.geoData.Point

/**
 * Reading of the data that API intents carry in their extras.
 */
object ExtraUtils {

    /**
     * The point an API intent carries as INTENT_EXTRA_POINT (the bytes of Point.getAsBytes(), as
     * the location picker sends it back). A missing extra or bytes that do not read as a point
     * throw IntentReadException.
     */
    @JvmStatic
    @Throws(IntentReadException::class)
    fun readPointFromIntent(context: Context?, intent: Intent): Point {
        val data = intent.getByteArrayExtra("INTENT_EXTRA_POINT")
        if (data == null || data.isEmpty()) {
            throw IntentReadException("Intent $intent does not contain 'INTENT_EXTRA_POINT'")
        }
        try {
            val point = Point()
            point.read(data)
            return point
        } catch (e: Exception) {
            throw IntentReadException("Unable to read 'INTENT_EXTRA_POINT' of $intent", e)
        }
    }
}
