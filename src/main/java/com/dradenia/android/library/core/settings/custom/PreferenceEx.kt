/*
 * Base preference that uses the shared settings row layout, keeps its own copy of the raw summary
 * and lets subclasses rewrite it through formatSummary. setSummary stores the raw text and calls
 * updateSummary. updateSummary shows the formatted text when it is not blank and the raw text
 * otherwise. When built with useEventBus true, the instance registers with the default EventBus on
 * attachment and unregisters on detachment, so each registration is paired with a detach.
 */
package com.dradenia.android.library.core.settings.custom

import androidx.preference.PreferenceManager
import android.content.Context
import androidx.preference.Preference
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus as EventBusProvider

open class PreferenceEx(context: Context, private val useEventBus: Boolean) :
    Preference(context, null) {

    private var summaryText: CharSequence = ""

    init {
        summaryText = ""
        layoutResource = R.layout.layout_settings_core
    }

    override fun setSummary(summary: CharSequence?) {
        summaryText = summary ?: ""
        updateSummary()
    }

    open fun formatSummary(sumOrig: CharSequence): CharSequence {
        // A blank result means no formatting, so the base class always shows the raw summary.
        return ""
    }

    fun updateSummary() {
        formatSummary(summaryText).takeIf { it.isNotBlank() }?.let {
            // reset the summary before applying the formatted one
            super.setSummary(" ")
            super.setSummary(it)
        } ?: kotlin.run {
            // Blank formatted output falls back to the stored raw text, and an empty string is
            // shown when no summary was ever set.
            super.setSummary(summaryText)
        }
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        if (useEventBus) {
            EventBusProvider
                .getDefault()
                .register(this)
        }
    }

    override fun onDetached() {
        super.onDetached()
        if (useEventBus) {
            EventBusProvider
                .getDefault()
                .unregister(this)
        }
    }
}
