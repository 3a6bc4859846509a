/*
 * Item click handler previewing a SourceIcon item's bitmap in a popup anchored on the clicked
 * view.
 */
package com.dradenia.locus.utils.graphics.icons

import android.view.View
import o.IconAdapter
import o.IconBitmaps
import o.IconPreviewPopup
import o.ListItem
import o.SourceIcon
import app.files2.FileUtils

/**
 * Shows a preview of the clicked source icon together with its name
 */
class SourceIconClickListener : IconAdapter.ItemClickListener {

    override fun onItemClick(adapter: IconAdapter, item: ListItem, position: Int, v: View): Boolean {
        // Unlike the String-based listeners, item data here must be a SourceIcon or the cast
        // throws.
        val icon = item.data as SourceIcon
        IconBitmaps.loadBitmap(icon.iconName)?.let { b ->
            IconPreviewPopup.show(v, b, FileUtils.generateName2(icon.iconName))
        }
        return true
    }
}
