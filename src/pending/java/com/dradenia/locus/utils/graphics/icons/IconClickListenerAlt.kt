/*
 * Item click handler that previews the clicked icon's bitmap, labelled by its formatted name,
 * beside the clicked view.
 */
package com.dradenia.locus.utils.graphics.icons

import android.view.View
import o.IconAdapter
import o.IconBitmaps
import o.IconPreviewPopup
import o.ListItem
import app.files2.FileUtils

/**
 * Shows a preview of the clicked icon together with its name
 */
class IconClickListenerAlt : IconAdapter.ItemClickListener {

    override fun onItemClick(adapter: IconAdapter, item: ListItem, position: Int, v: View): Boolean {
        // Item data must be a String icon name; anything else fails this cast.
        val iconName = item.data as String
        IconBitmaps.loadBitmap(iconName)?.let { b ->
            IconPreviewPopup.show(v, b, FileUtils.generateName2(iconName))
        }
        return true
    }
}
