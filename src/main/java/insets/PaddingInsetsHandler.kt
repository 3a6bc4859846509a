package insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.context.ResourceUtils
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import weltatra.android.locus.R

/**
 * Window-insets handler of a scrolling content view: its bottom padding becomes the bottom system
 * inset, so the last items can scroll above the navigation bar. With aboveFab the padding also
 * clears a floating action button standing over the content (the button's size plus the margin
 * FabInsetsHandler keeps under it). The view draws into its padding, so the content still scrolls
 * under the bars.
 */
class PaddingInsetsHandler(
    private val aboveFab: Boolean,
    private val view: View
) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        var padding = with(ViewHelper) { insets.getTotalInset() }
        if (aboveFab) {
            padding += ResourceUtils.getDimenPixels(R.dimen.design_fab_size_normal) +
                ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
        }
        params.bottomPadding = padding
        if (view is ViewGroup) {
            view.clipToPadding = false
        }
    }
}
