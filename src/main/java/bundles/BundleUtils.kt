package bundles

import android.os.Bundle
import locus.api.objects.Storable
import locus.api.objects.extra.Location

/**
 * Small helpers for fragment argument bundles.
 */
object BundleUtils {

    /** A new bundle holding the one string [value] under [key]. */
    @JvmStatic
    fun create(key: String, value: String): Bundle {
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }

    /**
     * Puts the serialized [item] under [key]; the reader restores it with Storable.read(bytes).
     */
    @JvmStatic
    fun putMessageInBundle(bundle: Bundle, key: String, item: Storable) {
        bundle.putByteArray(key, item.asBytes)
    }

    /**
     * Puts the serialized [location] under [key] (the chart screen reads "loc_on_chart" back with
     * Location().read(bytes)).
     */
    @JvmStatic
    fun putLocation(bundle: Bundle, key: String, location: Location) {
        bundle.putByteArray(key, location.asBytes)
    }
}
