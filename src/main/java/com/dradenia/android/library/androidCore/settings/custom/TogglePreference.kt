/*
 * Switch-style preference whose boolean state is kept in checked, persisted when applied and
 * copied into the switch view on each bind. A click asks the change listener first and applies the
 * flipped value only when it agrees. applyChecked notifies dependents and redraws only when the
 * value actually differs. Dependents are disabled while the value is off.
 */
package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import android.content.res.TypedArray
import android.widget.CompoundButton
import android.widget.LinearLayout
import parsing.ParseUtils as NumberParser
import androidx.preference.PreferenceViewHolder as PreferenceHolder
import weltatra.android.locus.R

/**
 * Preference that shows its on/off state in a switch.
 */
class TogglePreference(context: Context, registerForEvents: Boolean) : PreferenceEx(context, registerForEvents) {

    /**
     * Whether the value is on (true) or off (false).
     */
    private var checked = false

    /**
     * Stays false until applyChecked first runs, so the first call persists the value even when it
     * equals the starting false.
     */
    private var initialized = false

    override fun shouldDisableDependents(): Boolean {
        return !checked || super.shouldDisableDependents()
    }

    fun applyChecked(value: Boolean) {
        val hasChanged = checked != value
        if (!hasChanged && initialized) {
            return
        }

        checked = value
        initialized = true
        persistBoolean(checked)

        if (hasChanged) {
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }
    }

    override fun onBindViewHolder(holder: PreferenceHolder) {
        val itemView = holder.itemView
        super.onBindViewHolder(holder)

        // Remove the end padding when the widget frame holds two views.
        holder.findViewById(android.R.id.widget_frame).apply {
            if ((this as LinearLayout).childCount == 2) {
                itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, 0, itemView.paddingBottom)
            }
        }

        // Update the switch to reflect our state.
        holder.findViewById(R.id.view_toggle_switch_button).apply {
            (this as CompoundButton).apply {
                // The switch takes no focus or clicks, so taps go to the preference row and
                // through onClick.
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                isChecked = checked
            }
        }
    }

    override fun onClick() {
        val nextValue = !checked

        if (callChangeListener(nextValue)) {
            applyChecked(nextValue)
        }
    }

    override fun onGetDefaultValue(array: TypedArray, index: Int): Any? {
        return array.getBoolean(index, false)
    }

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        // A restored value falls back to the current checked state when nothing is stored;
        // otherwise the default is converted, with false as the fallback.
        applyChecked(if (restorePersistedValue) getPersistedBoolean(checked) else NumberParser.toBoolean(defaultValue, false))
    }
}
