package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import weltatra.android.locus.R

/**
 * Clickable header row of a collapsible group: a label and an arrow that points down while the
 * group is collapsed and up while it is expanded.
 */
class ExpandableHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val label = TextView(context)

    private val arrow = ImageView(context)

    /** Whether the header currently shows the expanded state. */
    var isExpanded: Boolean = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        arrow.setImageResource(R.drawable.ic_arrow_basic_down)
        addView(arrow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(@StringRes textRes: Int) {
        label.setText(textRes)
    }

    /**
     * Shows the [expanded] state; with [animate] the arrow turns over instead of jumping.
     */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        isExpanded = expanded
        val rotation = if (expanded) 180f else 0f
        arrow.animate().cancel()
        if (animate && isAttachedToWindow) {
            arrow.animate().rotation(rotation).start()
        } else {
            arrow.rotation = rotation
        }
    }
}
