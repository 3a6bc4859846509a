/*
 * Builds a bottom-sheet menu that lists the current page's own rows first, then a header and one
 * row per id in the shared source list, and sends each tap either to the host activity's
 * openSource or back to the current page. onAttach must run before createContentView, because it
 * binds the host FileBrowserActivity and pulls FileBrowserModel from the activity-scoped
 * ViewModelProvider. That scope lets the menu and the pages read the same source list. Row ids
 * serve both as source ids and as page item ids.
 */
package com.dradenia.locus.features.fileBrowser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.locus.core.R
import o.FileBrowserModel
import o.ItemAdapter
import o.ListItem
import o.RecyclerBuilder
import o.StringResolver
import o.Strings
import androidx.lifecycle.ViewModelProvider

class FileBrowserMenu : BottomSheetDialogFragmentEx() {

    lateinit var act: FileBrowserActivity
    private lateinit var actModel: FileBrowserModel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // The cast throws if the sheet is attached to any activity other than FileBrowserActivity.
        act = ctx as FileBrowserActivity
        actModel = ViewModelProvider(act).get(FileBrowserModel::class.java)
    }

    override fun createContentView(inflater: LayoutInflater, bundle: Bundle?): View {


        val items: MutableList<ListItem> = ArrayList()

        // Page rows are added before the header and share one id space with the source rows, so
        // the click handler has to tell them apart.
        act.currentFragment?.populateItems(items)

        items.add(ListItem.header(R.string.choose_source))

        for (i in actModel.sources.ids) {
            if (i == 10) {
                // remote
                items.add(ListItem(i.toLong()) {
                    title = StringResolver.getString(R.string.remote_file)
                    icon = R.drawable.ic_remote_file
                    // Exactly the row whose id equals act.currentSource is marked as selected.
                    selected = (i == act.currentSource)
                })
            } else {
                items.add(ListItem(i.toLong()) {
                    // A null title from Strings.getTitle becomes an empty string.
                    title = Strings.getTitle(i) ?: ""
                    icon = Strings.getIconRes(i)
                    selected = (i == act.currentSource)
                })
            }
        }

        return RecyclerBuilder(act) {
            setItems(items)
            setupAdapter()
            setOnItemClickListener(object:ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // Ids 0 and 10 open directly. Any other id opens a source only if
                    // Strings.findSource finds one. For example, a page row with id 5 and no
                    // matching source goes to onItemSelected(5).
                    if (item.id == 0L) {
                        this@FileBrowserMenu.act.openSource(0)
                        dismiss()
                    } else if(item.id == 10L) {
                        // remote
                        this@FileBrowserMenu.act.openSource(10)
                        dismiss()
                    } else {
                        val source = Strings.findSource(item.id.toInt())
                        if (source != null) {
                            this@FileBrowserMenu.act.openSource(item.id.toInt())
                            dismiss()
                        } else {
                            // With no current fragment the tap only dismisses the sheet.
                            this@FileBrowserMenu.act.currentFragment?.onItemSelected(item.id)
                            dismiss()
                        }
                    }
                }
            })
        }.build()

    }

}
