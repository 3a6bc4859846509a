@file:JvmName("IntentStyles")

package app.ads

import android.content.Intent
import locus.api.objects.styles.GeoDataStyle

/**
 * The style a style editor put into this result as "EXTRA_STYLE" (the bytes of
 * [GeoDataStyle.getAsBytes]), or null when there is no intent or no style in it.
 */
fun Intent?.getGeoDataStyle(): GeoDataStyle? {
    val bytes = this?.getByteArrayExtra("EXTRA_STYLE") ?: return null
    val style = GeoDataStyle()
    style.read(bytes)
    return style
}
