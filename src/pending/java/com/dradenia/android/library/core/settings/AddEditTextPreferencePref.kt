/*
 * Edit-text preference whose summary may wrap to ten lines. After the base binding, the summary
 * view is cast to TextView without a check, so the row layout must contain android.R.id.summary as
 * a TextView.
 */
package com.dradenia.android.library.core.settings

import androidx.preference.PreferenceViewHolder as PrefViewHolder
import android.content.Context
import android.widget.TextView
import com.dradenia.android.library.core.settings.custom.EditTextPreference

class AddEditTextPreferencePref(context: Context) : EditTextPreference(context) {


    override fun onBindViewHolder(holder: PrefViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as TextView).apply {
            maxLines = 10
        }
    }
}
