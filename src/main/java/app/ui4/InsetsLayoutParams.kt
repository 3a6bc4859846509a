package app.ui4

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
/**
 * A null field leaves that margin or padding on the view unchanged. The fields are plain Java
 * fields (@JvmField), as the Java insets listeners set them directly.
 */
data class InsetsLayoutParams(
    @JvmField var leftMargin: Int? = null,
    @JvmField var topMargin: Int? = null,
    @JvmField var rightMargin: Int? = null,
    @JvmField var bottomMargin: Int? = null,
    @JvmField var leftPadding: Int? = null,
    @JvmField var topPadding: Int? = null,
    @JvmField var rightPadding: Int? = null,
    @JvmField var bottomPadding: Int? = null,
    @JvmField var unconsumedWindowInsets: WindowInsetsCompat? = null,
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
