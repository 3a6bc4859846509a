/*
 * A two-state settings row whose state lives in checked. Assigning checked persists the boolean,
 * and only a real change notifies dependents and refreshes the row. onClick inverts the state once
 * the change listener approves it, and onSetInitialValue seeds it from storage or from the
 * declared default. onBindViewHolder copies the state onto a switch that cannot take focus or
 * clicks, so all taps go through the row.
 */
package com.dradenia.android.library.core.settings.custom

import android.content.Context
import android.content.res.TypedArray
import android.widget.CompoundButton
import android.widget.LinearLayout
import parsing.ParseUtils as Converter
import weltatra.android.locus.R
import androidx.preference.PreferenceViewHolder as ItemViewHolder

class TogglePreference(context: Context, definition: Boolean) : PreferenceEx(context, definition) {

    // initialization flag
    var initialized = false
    // holding current checkbox state
    var checked: Boolean = false
        set(value) {
            val updated = field != value
            // The first assignment is always persisted, even when it equals the starting false.
            // After that, an assignment that does not change the value does nothing.
            if (updated || !initialized) {
                field = value
                initialized = true

                persistBoolean(value)
                if (updated) {
                    // Dependents are disabled while the toggle is off.
                    notifyDependencyChange(shouldDisableDependents())
                    notifyChanged()
                }
            }
        }

    override fun shouldDisableDependents(): Boolean {
        // checked = false gives true whatever the base class decides, so an off toggle always
        // disables its dependents.
        return !checked || super.shouldDisableDependents()
    }

    override fun onBindViewHolder(holder: ItemViewHolder) {
        val itemView = holder.itemView
        super.onBindViewHolder(holder)

        // remove right padding if the widget frame holds two views
        val layoutWidgetFrame = holder.findViewById(android.R.id.widget_frame) as LinearLayout
        // The padding is dropped only when the widget frame holds exactly two children; with any
        // other count the row keeps its padding.
        if (layoutWidgetFrame.childCount == 2) {
            itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, 0, itemView.paddingBottom)
        }

        // update view
        val switch = holder.findViewById(R.id.view_toggle_switch_button) as CompoundButton
        // The switch only displays the state; a tap lands on the row, which calls onClick.
        switch.isFocusable = false
        switch.isFocusableInTouchMode = false
        switch.isClickable = false
        switch.isChecked = checked
    }

    override fun onClick() {
        val newValue = !checked
        // If the listener returns false, the state and storage stay as they were.
        if (callChangeListener(newValue)) {
            this.checked = newValue
        }
    }

    protected override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        return a.getBoolean(index, false)
    }

    protected override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        checked = if (restoreValue) {
            // The current checked value, false before the first assignment, is the fallback passed
            // to getPersistedBoolean.
            getPersistedBoolean(this.checked)
        } else {
            Converter.toBoolean(defaultValue, false)
        }
    }
}
