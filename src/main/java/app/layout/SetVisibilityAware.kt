package app.layout

import androidx.core.view.WindowInsetsCompat
import app.context.ResourceUtils
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import weltatra.android.locus.R

/**
 * Insets block (InsetsHelper.register) built with a case number; each case serves its own call
 * site.
 *
 * Case 8: the floating action button of ZenvaRioActivity, above its bottom navigation: its bottom
 * margin becomes the bottom system inset plus double component padding, the margin the screens'
 * FAB inset blocks set (FabInsetsHandler), so the button moves up with the padded navigation bar.
 */
class SetVisibilityAware(private val kind: Int) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        when (kind) {
            8 -> params.bottomMargin = with(ViewHelper) { insets.getTotalInset() } +
                ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
            else -> throw IllegalStateException("SetVisibilityAware has no case $kind")
        }
    }
}
