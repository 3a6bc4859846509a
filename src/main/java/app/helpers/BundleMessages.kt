package app.helpers

import android.os.Bundle
import bundles.BundleUtils
import locus.api.objects.Storable

/**
 * Puts the serialized [item] under [key] (see BundleUtils.putMessageInBundle); the receiver reads
 * it back from the byte array, as BundleResultHandler reads "get_location_value".
 */
fun Bundle.putMessage(key: String, item: Storable) {
    BundleUtils.putMessageInBundle(this, key, item)
}
