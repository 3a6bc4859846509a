package fabinsets

import androidx.core.view.WindowInsetsCompat
import app.context.ResourceUtils
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import weltatra.android.locus.R

/**
 * Window-insets handler of a floating action button: its bottom margin becomes the bottom system
 * inset plus double component padding, so the button stays above the navigation bar (the same
 * margin the screens' own FAB inset lambdas set).
 */
class FabInsetsHandler : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        params.bottomMargin = with(ViewHelper) { insets.getTotalInset() } +
            ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
    }
}
