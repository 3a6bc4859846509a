package app.insets

import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper

/**
 * Insets block (IntentApiHelper.addInsetsListener) of the side panel of BaseDrawerActivity: the
 * panel does not touch the screen edge on the given side (a drawer at the right gets Left, at the
 * left gets Right), so the insets on that side are removed from what its children receive. The
 * panel's own margins and paddings are left unchanged.
 *
 * The kind argument stands from the merged-lambda form of the call site; it is not used.
 */
class EdgeOffsetListener(
    private val side: WindowInsetsSides,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        params.unconsumedWindowInsets = with(ViewHelper) {
            insets.removeInsets(side, *ViewHelper.insetTypes)
        }
    }
}
