package com.dradenia.locus.settings.gui

import android.content.Context
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import weltatra.android.locus.R

/**
 * Settings category extension which includes a title for the category.
 */
class PreferenceCategoryEx(
    context: Context
) : PreferenceCategory(context) {

    /**
     * Defines if title line should be hidden.
     */
    var hideLine = false

    init {
        layoutResource = R.layout.styled_subheader_primary
        isIconSpaceReserved = false
    }

    /**
     * Perform custom binding.
     */
    override fun onBindViewHolder(viewHolder: PreferenceViewHolder) {
        super.onBindViewHolder(viewHolder)

        // The cast relies on layoutResource being set to the subheader layout in init; a layout
        // whose root is not a SubHeader throws ClassCastException here.
        val holder = viewHolder.itemView as SubHeader
        holder.setDrawLine(!hideLine)
        holder.setText(title)
    }
}
