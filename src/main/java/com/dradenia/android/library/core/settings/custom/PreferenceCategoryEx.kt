package com.dradenia.android.library.core.settings.custom

import android.content.Context
import android.view.View

import androidx.preference.PreferenceCategory

import com.dradenia.android.library.core.R

import com.dradenia.android.library.androidCore.ui.views.SubHeader
import androidx.preference.PreferenceViewHolder
import androidx.core.view.updatePadding

/**
 * Preference category with optionally hidden divider line.
 *
 * @constructor creates preference object
 */
class PreferenceCategoryEx(
    context: Context
) : PreferenceCategory(context) {

    // hide/show divider line
    var hideLine: Boolean = false

    init {
        // configure
        layoutResource = R.layout.styled_subheader_primary
        isIconSpaceReserved = false
    }

    /**
     * Divider and padding are applied on each bind, so a changed hideLine shows only after a
     * rebind.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // get owner view
        val v = holder.itemView as SubHeader
        // try to hide divider line
        v.setDrawLine(!hideLine)

        // just try to set top padding
        if (hideLine) {
            // The padding change happens only when the line is hidden.
            v as View
            v.updatePadding(top = 0)
        }

        // set title text
        v.setText(title)
    }
}
