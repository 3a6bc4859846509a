/*
 * Edit-text preference that, each time its view is bound, lets the summary text view wrap onto up
 * to ten lines.
 */
package com.dradenia.android.library.androidCore.settings

import android.content.Context
import android.widget.TextView
import com.dradenia.android.library.androidCore.settings.custom.EditTextPreference
import l9.PreferenceHolder

class MultiLineEditTextPreference(context: Context) : EditTextPreference(context) {

    override fun m(holder: PreferenceHolder) {
        super.m(holder)

        holder.findViewById(android.R.id.summary).apply {
            (this as TextView).maxLines = 10
        }
    }
}
