/*
 * Base preference that keeps its own summary text and optionally registers itself on the default
 * EventBus while it is bound. Setting summary, directly or through setSummary, stores the raw text
 * and then pushes one of two texts to the framework. If formatSummary returns non-blank text, that
 * text is shown; otherwise the raw summary is shown.
 */
package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder as PreferenceBinder
import strings.StringUtils
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus

open class PreferenceEx(context: Context, private val registerForEvents: Boolean) : Preference(context, null) {

    @get:JvmName("getSummaryText") @set:JvmName("setSummaryText")
    var summary: CharSequence = ""
        set(summary) {
            field = summary

            updateSummary()
        }

    init {
        layoutResource = R.layout.layout_settings_core
    }

    override fun setSummary(summary: CharSequence?) {
        this.summary = summary ?: ""
    }

    /**
     * Returns empty by default, so updateSummary shows the raw summary unless a subclass returns
     * non-blank text.
     */
    open fun formatSummary(summary: CharSequence): CharSequence {
        return ""
    }

    fun updateSummary() {
        var formatted: CharSequence? = formatSummary(summary)

        if (StringUtils.isBlank(formatted)) {
            formatted = null
        }

        when (formatted) {
            null -> super.setSummary(summary)
            else -> {
                // A placeholder is set first so the next call always differs from the stored
                // summary and the framework's equality check does not skip the redraw.
                super.setSummary(" ")
                super.setSummary(formatted)
            }
        }
    }

    override fun onBindViewHolder(binder: PreferenceBinder) {
        super.onBindViewHolder(binder)

        when (registerForEvents) {
            // The isRegistered check keeps repeated binds from registering twice, which EventBus
            // rejects with an exception.
            true -> if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            false -> {}
        }
    }

    override fun onDetached() {
        super.onDetached()

        when (registerForEvents) {
            true -> EventBus.getDefault().unregister(this)
            false -> {}
        }
    }
}
