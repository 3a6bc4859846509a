package widgets

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.activity2.BarAppearanceListener
import app.actions.ActionClickListener
import app.locus.background.PaidStorage
import weltatra.android.locus.R
import widgets.ExpandableHeader

/**
 * Toggle of a screen's "advanced settings": an [ExpandableHeader] in [view] that opens and closes
 * the advanced part. Its state is kept in the secondary preferences under "KEY_B_<key>_ADVANCED"
 * (see [isExpanded]), so each screen (one [key]) remembers it. A click on the header (ActionClickListener
 * case 18) inverts the stored state, hands it to [applyExpanded] and turns the header over.
 *
 * @param key key of the screen, part of the stored preference name
 */
class AdvancedSettingsToggle private constructor(
    view: View,
    @JvmField val key: String,
    private val onChange: (Boolean, Boolean) -> Unit
) {

    /**
     * @param listener gets the new state and whether it differs from the state shown before
     */
    constructor(view: View, key: String, listener: BarAppearanceListener) :
            this(view, key, { expanded, changed -> listener.updateBarAppearance(expanded, changed) })

    /**
     * @param listener gets the new state
     */
    constructor(view: View, key: String, listener: (Boolean) -> Any?) :
            this(view, key, { expanded, _ -> listener(expanded) })

    /** Text of the header while the advanced part is closed. */
    @JvmField
    @StringRes
    var closedText: Int = R.string.advanced

    /** Text of the header while the advanced part is open. */
    @JvmField
    @StringRes
    var openText: Int = R.string.advanced

    /** Header that opens and closes the advanced part. */
    @JvmField
    val header: ExpandableHeader = findHeader(view) ?: ExpandableHeader(view.context).also {
        if (view is ViewGroup) {
            view.addView(it)
        }
    }

    /** State last applied by [applyExpanded]. */
    private var expanded: Boolean = isExpanded(key)

    init {
        header.setExpanded(expanded, false)
        header.setText(if (expanded) openText else closedText)
        header.setOnClickListener(ActionClickListener(this, 18))
    }

    /**
     * Applies the [expanded] state: the header text and the listener of the screen.
     */
    fun applyExpanded(expanded: Boolean) {
        val changed = expanded != this.expanded
        this.expanded = expanded
        header.setText(if (expanded) openText else closedText)
        onChange(expanded, changed)
    }

    /**
     * Mode of the toggle for the current content: 0 shows the header with the stored state, any
     * other mode hides the header and closes the advanced part (there is nothing advanced to show).
     */
    fun setMode(mode: Int) {
        if (mode == 0) {
            header.visibility = View.VISIBLE
            header.setExpanded(isExpanded(key), false)
            applyExpanded(isExpanded(key))
        } else {
            header.visibility = View.GONE
            applyExpanded(false)
        }
    }

    private fun findHeader(view: View): ExpandableHeader? {
        if (view is ExpandableHeader) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findHeader(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {

        /**
         * Whether the advanced part of the screen with [key] is open (closed until the user opens it).
         */
        @JvmStatic
        fun isExpanded(key: String): Boolean {
            return PaidStorage.sec.getPref(false, "KEY_B_" + key + "_ADVANCED")
        }
    }
}
