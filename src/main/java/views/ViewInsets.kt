@file:JvmName("ViewInsets")

package views

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui4.InsetsLayoutParams

/**
 * Applies window insets to this view through [block], which fills an [InsetsLayoutParams]
 * (margins / paddings to set, and optionally the insets left for the children) from the insets.
 *
 * While the view is hidden or not measured yet, the block gets [WindowInsetsCompat.CONSUMED]
 * (so it resets its margins and paddings) and the incoming insets pass through unchanged. The
 * view's visibility and size are tracked: once it is shown with a size again, the insets are
 * requested anew so the block runs with the real ones.
 */
fun View.trackVisibility(block: InsetsLayoutParams.(WindowInsetsCompat) -> Any?) {
    // true when the insets were last applied while the view was visible with a size
    var appliedVisible = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val params = InsetsLayoutParams()
        if (!view.isVisibleWithSize()) {
            appliedVisible = false
            params.block(WindowInsetsCompat.CONSUMED)
            params.applyInsets(view)
            insets
        } else {
            appliedVisible = true
            params.block(insets)
            params.applyInsets(view)
            // with no unconsumed insets set by the block, the original ones pass through
            params.unconsumedWindowInsets ?: insets
        }
    }
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        if (view.isVisibleWithSize() != appliedVisible) {
            // re-run the block now that the view was shown (or hidden) again
            view.post { ViewCompat.requestApplyInsets(view) }
        }
    }
    ViewCompat.requestApplyInsets(this)
}

private fun View.isVisibleWithSize(): Boolean =
    visibility == View.VISIBLE && width > 0 && height > 0
