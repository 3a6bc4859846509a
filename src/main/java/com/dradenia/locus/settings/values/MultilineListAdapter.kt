/*
 * Shows ListItemParams rows in multiline form, with the same display settings for every item.
 */
package com.dradenia.locus.settings.values

import android.content.Context
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView

internal class MultilineListAdapter(context: Context, list: List<ListItemParams>) : ListItemAdapter2(context, list) {
    /**
     * Bind list item to holder
     */
    override fun onBindItem(holder: ListItemView, item: ListItemParams) {
        // The item is ignored, so every row gets display mode 0 and multiline text.
        holder.displayMode = 0
        holder.setMultiline(true)
    }
}
