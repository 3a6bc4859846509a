/*
 * Shows every library from LibraryLicenses as a list item in a recycler with dividers and fast
 * scroll. For items whose library has actions, it opens a popup menu that the library fills. The
 * host activity is stored in ι and must be set before onCreateView, which dereferences it with !!.
 */
package com.dradenia.locus.gui.activities.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import app.dialog.BaseDrawerActivity as CoreActivity
import app.dialog.BaseDrawerActivity as CustomActivity
import o.ItemAdapter
import common.LibraryInfo
import common.LibraryLicenses
import o.ListItem
import o.RecyclerBuilder
/**
 * Information about all libraries used in application.
 */
class InfoLibrariesFragment : Fragment() {

    // PRIVATE VARIABLES
    private var host: CustomActivity? = null

    // PUBLIC METHODS

    override fun ι(savedInstanceState: Bundle?) {
        super.ι(savedInstanceState)

        // save reference to activity
        host = activity as CustomActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // prepare data
        val data = LibraryLicenses.libraries().map { it.toListItem() }.toMutableList()

        // prepare views for list
        return RecyclerBuilder(host!!) {
            setItems(data, 0, true)
            enableDividers()
            enableFastScroll()
            setItemActions(object : ItemAdapter.ItemActionCallbacks {
                override fun hasAction(item: ListItem): Boolean {
                    // The tag is cast to LibraryInfo, so each item is expected to carry the
                    // library it was built from; any other tag throws ClassCastException.
                    return (item.tag() as LibraryInfo).hasActions()
                }

                override fun onAction(item: ListItem, view: View) {
                    // prepare popup
                    val popup = PopupMenuEx(host!!, view)
                    val library = item.tag() as LibraryInfo
                    library.fillMenu(activity as CoreActivity, popup)
                    popup.showPopup()
                }
            })
        }.build()
    }
}
