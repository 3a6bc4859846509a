package app.locus.core

import android.os.Bundle
import android.widget.EditText
import app.locus.util2.LocusUtils
import bundles.BundleUtils
import locus.api.objects.Storable

/**
 * The field's text, trimmed; null when it is empty, and with [showError] the field then shows
 * the "empty" error (LocusUtils.getText).
 */
fun EditText.getText(showError: Boolean): String? = LocusUtils.getText(this, showError)

/** Puts the serialized [item] under [key]; the reader restores it with Storable.read(bytes). */
fun Bundle.putValue(key: String, item: Storable) {
    BundleUtils.putMessageInBundle(this, key, item)
}
