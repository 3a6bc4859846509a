package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import androidx.preference.Preference
import b3.PreferenceBinder
import km0.StringUtils
import weltatra.android.locus.R
import so0.d_2

open class PreferenceEx(context: Context, private val registerForEvents: Boolean) : Preference(context, null) {

    var summary: CharSequence = ""
        set(summary) {
            field = summary

            updateSummary()
        }

    init {
        W0 = R.layout.layout_settings_core
    }

    override fun A(summary: CharSequence?) {
        // Stores the text instead of passing it on, so updateSummary decides what is shown; null
        // becomes empty.
        this.summary = summary ?: ""
    }

    open fun formatSummary(summary: CharSequence): CharSequence {
        return ""
    }

    fun updateSummary() {
        var formatted: CharSequence? = formatSummary(summary)

        // A blank formatted result falls back to the plain summary.
        if (StringUtils.isBlank(formatted)) {
            formatted = null
        }

        when (formatted) {
            null -> super.A(summary)
            else -> {
                super.A(" ")
                super.A(formatted)
            }
        }
    }

    override fun l(binder: PreferenceBinder) {
        super.l(binder)

        // Registration here is paired with removal in o, both only when registerForEvents is true.
        when (registerForEvents) {
            true -> d_2.b().l(this)
        }
    }

    override fun o() {
        F()

        when (registerForEvents) {
            true -> d_2.b().n(this)
        }
    }
}
