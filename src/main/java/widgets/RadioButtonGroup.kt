package widgets

import android.view.View
import android.widget.RadioButton

/**
 * Radio buttons that act as one group: a click checks the clicked button and unchecks the others,
 * then notifies [onClickListener] and [onChangeListener].
 */
class RadioButtonGroup : View.OnClickListener {

    /** Buttons in the order they were added; the index of a button is its position here. */
    val buttons = ArrayList<RadioButton>()

    /** Gets the clicked view after the checked states are updated. */
    var onClickListener: View.OnClickListener? = null

    /** Called after every click or [select], once the checked states are updated. */
    var onChangeListener: (() -> Unit)? = null

    /** Index of the checked button, or -1 when none is checked. */
    val selectedIndex: Int
        get() = buttons.indexOfFirst { it.isChecked }

    fun add(button: RadioButton) {
        buttons.add(button)
        button.setOnClickListener(this)
    }

    /** Checks the button at [index] as a click would; an index outside the group is ignored. */
    fun select(index: Int) {
        if (index in buttons.indices) {
            onClick(buttons[index])
        }
    }

    fun setEnabled(enabled: Boolean) {
        for (button in buttons) {
            button.isEnabled = enabled
        }
    }

    override fun onClick(v: View) {
        for (button in buttons) {
            button.isChecked = button == v
        }
        onClickListener?.onClick(v)
        onChangeListener?.invoke()
    }
}
