package app.ui4

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat as j2_2
/**
 * A null field leaves that margin or padding on the view unchanged.
 */
data class InsetsLayoutParams(
    var leftMargin: Int? = null,
    var topMargin: Int? = null,
    var rightMargin: Int? = null,
    var bottomMargin: Int? = null,
    var leftPadding: Int? = null,
    var topPadding: Int? = null,
    var rightPadding: Int? = null,
    var bottomPadding: Int? = null,
    var unconsumedWindowInsets: j2_2? = null,
) {
    fun applyInsets(view: View) {
        // The cast runs only when a margin is set. Those views need MarginLayoutParams, or the
        // cast throws.
        if (listOf(leftMargin, topMargin, rightMargin, bottomMargin).any { it != null }) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).let { margin ->
                leftMargin?.let { margin.leftMargin = it }
                topMargin?.let { margin.topMargin = it }
                rightMargin?.let { margin.rightMargin = it }
                bottomMargin?.let { margin.bottomMargin = it }
                // Assigning layoutParams back makes the view request a new layout with the changed
                // margins.
                view.layoutParams = margin
            }
        }

        // Always called, so padding falls back to the view's current values for any field that is
        // null.
        view.setPadding(
            leftPadding ?: view.paddingLeft,
            topPadding ?: view.paddingTop,
            rightPadding ?: view.paddingRight,
            bottomPadding ?: view.paddingBottom,
        )
    }
}
