package widgets

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.activity2.BarAppearanceListener
import app.actions.ActionClickListener
import app.locus.background.PaidStorage as Preferences
import weltatra.android.locus.R
import widgets.ExpandableHeader

/**
 * Toggle of a screen's "advanced settings": an [ExpandableHeader] in [view] that opens and closes
 * the advanced part. Its state is kept in the secondary preferences under "KEY_B_<key>_ADVANCED"
 * (see [x]), so each screen (one [key]) remembers it. A click on the header (ActionClickListener
 * case 18) inverts the stored state, hands it to [C] and turns the header over.
 *
 * @param e key of the screen, part of the stored preference name
 */
class AdvancedSettingsToggle private constructor(
    view: View,
    @JvmField val e: String,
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
    var a: Int = R.string.advanced

    /** Text of the header while the advanced part is open. */
    @JvmField
    @StringRes
    var b: Int = R.string.advanced

    /** Header that opens and closes the advanced part. */
    @JvmField
    val d: ExpandableHeader = findHeader(view) ?: ExpandableHeader(view.context).also {
        if (view is ViewGroup) {
            view.addView(it)
        }
    }

    /** State last applied by [C]. */
    private var expanded: Boolean = x(e)

    init {
        d.setExpanded(expanded, false)
        d.setText(if (expanded) b else a)
        d.setOnClickListener(ActionClickListener(this, 18))
    }

    /**
     * Applies the [expanded] state: the header text and the listener of the screen.
     */
    fun C(expanded: Boolean) {
        val changed = expanded != this.expanded
        this.expanded = expanded
        d.setText(if (expanded) b else a)
        onChange(expanded, changed)
    }

    /**
     * Mode of the toggle for the current content: 0 shows the header with the stored state, any
     * other mode hides the header and closes the advanced part (there is nothing advanced to show).
     */
    fun B(mode: Int) {
        if (mode == 0) {
            d.visibility = View.VISIBLE
            d.setExpanded(x(e), false)
            C(x(e))
        } else {
            d.visibility = View.GONE
            C(false)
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
        fun x(key: String): Boolean {
            return Preferences.sec.getPref(false, "KEY_B_" + key + "_ADVANCED")
        }
    }
}
