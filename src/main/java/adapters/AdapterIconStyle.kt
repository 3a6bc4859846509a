package adapters

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * Tint of the icon that a device adapter declares in its manifest (see
 * DeviceUtils.parseAdapterManifest). The drawable comes from the adapter's own resources and is
 * drawn in its own colours, so the tint is [Color.Unspecified], which the image composables treat
 * as no tint filter.
 */
object AdapterIconStyle : (Composer, Int) -> Color {

    override fun invoke(composer: Composer, changed: Int): Color = Color.Unspecified
}
