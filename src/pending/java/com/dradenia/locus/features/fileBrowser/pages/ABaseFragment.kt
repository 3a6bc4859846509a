/*
 * Base class for file-browser pages. On view creation it binds the host activity and the
 * activity-scoped FileBrowserModel, and it declares the two hooks the bottom-sheet menu calls: one
 * to add the page's rows and one to handle taps on them.
 */
package com.dradenia.locus.features.fileBrowser.pages

import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import o.FileBrowserModel
import o.ListItem
import androidx.lifecycle.ViewModelProvider

abstract class ABaseFragment : FragmentEx() {

    /**
     * Set only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var act: FileBrowserActivity
    lateinit var actModel: FileBrowserModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        act = context as FileBrowserActivity
        actModel = ViewModelProvider(act).get(FileBrowserModel::class.java)
    }

    abstract fun populateItems(items: MutableList<ListItem>)

    abstract fun onItemSelected(id: Long)

}
