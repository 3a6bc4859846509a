package com.dradenia.locus.utils.graphics.icons

import android.view.View
import o.IconAdapter
import o.IconBitmaps
import o.IconPreviewPopup
import o.ListItem
import app.files2.FileUtils

/**
 * Shows a preview of the clicked icon, named without its type prefix and suffix
 */
class AuxIconClickListener : IconAdapter.ItemClickListener {

    override fun onItemClick(adapter: IconAdapter, item: ListItem, position: Int, v: View): Boolean {
        val iconName = item.data as String
        // This name is for display only. For example, "ic_type_cafe|0.0" becomes "cafe".
        val iconNameUi = iconName.replace("ic_type_", "").replace("|0.0", "")

        // The bitmap is loaded by the full name, because the shortened one may not match a stored
        // icon.
        IconBitmaps.loadBitmap(iconName)?.let { b ->
            IconPreviewPopup.show(v, b, FileUtils.generateName2(iconNameUi))
        }
        return true
    }
}
