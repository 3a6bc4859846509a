/*
 * Shows a dialog with a panel of quick web bookmark buttons that BookmarkStorage backs, plus a
 * floating menu for adding bookmarks. onAttach must run first, because it stores the host as
 * ActivityCallbacks, and onCreateDialog, the panel and every listener use that reference.
 * onCreateDialog builds the BookmarkPanel, puts it into the inflated frame and wires the menu.
 * Menu item 0 opens the edit dialog for a new bookmark, and item 1 lists predefined definitions
 * that create a bookmark on click. The panel reads and writes BookmarkStorage.definitions, and
 * tapping a button selects its definition.
 */
package com.dradenia.locus.basic.features.quickBookmark

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx

import common.ActivityCallbacks
import common.BookmarkStorage
import common.ButtonPanel
import app.activity2.ListItem as ButtonDef
import app.bookmark.quick.QuickBookmarkItem
import o.ConfirmDialog
import o.DialogShower
import com.dradenia.android.library.core.gui.views.FloatingActionMenu
import androidx.fragment.app.FragmentActivity as HostActivity2
import o.ItemAdapter
import o.ListItem
import app.dialog.BaseDrawerActivity as LocusActivity
import o.MaterialDialog
import o.RecyclerBuilder
import o.StringResolver
import weltatra.android.locus.R

/**
 * mPanel is only assigned in onCreateDialog, so refreshPanel and onDestroy assume the dialog has
 * already been created.
 */
class QuickBookmarkDialog : DialogFragmentEx() {

    // activity with all callbacks
    private lateinit var act: ActivityCallbacks
    // panel with bookmark buttons
    private lateinit var mPanel: BookmarkPanel

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // The cast throws ClassCastException if the host context does not implement
        // ActivityCallbacks.
        act = ctx as ActivityCallbacks
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate root view
        val v = View.inflate(requireContext(), R.layout.quick_www_bookmarks_dialog, null)
        // The cast requires the root of quick_www_bookmarks_dialog to be a FrameLayout, and the
        // same layout must contain the R.id.fam menu.
        val vFrame = v as FrameLayout

        // prepare panel view
        mPanel = BookmarkPanel(act)
        mPanel.setSize(StringResolver.getDimension(com.dradenia.locus.core.R.dimen.floating_action_button_layout_size))
        // Adding at index 0 places the panel below the frame's existing children, so the floating
        // menu from the layout is drawn over it.
        vFrame.addView(mPanel.view, 0)

        // prepare dialog
        val builder = MaterialDialog.AlertDialogBuilder(act as Context, true)
        builder.setTitle(R.string.quick_www_bookmark, R.drawable.ic_quick_www_bookmark)
        builder.setView(vFrame, true)

        // prepare floating menu
        val vFam = vFrame.findViewById<FloatingActionMenu>(R.id.fam)
        addMenuItems(vFam)

        // build dialog and return
        return builder.create()
    }

    /**
     * Add menu items for floating menu.
     */
    private fun addMenuItems(menu: FloatingActionMenu) {
        // Ids 0 and 1 given here are the values matched by the when branches in the click
        // listener.
        menu.addItem(0,
                StringResolver.getS(R.string.add_new),
                R.drawable.ic_add)
        menu.addItem(1,
                StringResolver.getS(R.string.quick_www_bookmark_predefined),
                R.drawable.ic_add)
        // Each handled branch starts its action and then closes the menu; any other id is ignored
        // and leaves the menu open.
        menu.setOnClickListener { _, menuId ->
            when (menuId) {
                0 -> {
                    onAddNewBookmark()
                    menu.close(true)
                }
                1 -> {
                    buildPredefinedBookmarks()
                    menu.close(true)
                }
            }
        }
    }

    /**
     * Every item gets id 0L, so the click handler finds the chosen definition by list position,
     * and the definition is also kept on the item.
     */
    private fun createDefinitionItem(d: BookmarkDefinition): ListItem {
        val li = ListItem(0L)
        li.icon = d.icon
        li.title = d.name
        li.definition = d
        return li
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the panel together with the fragment.
        mPanel.onDestroy()
    }

    /////////////////////////////////////////////////
    // GENERAL INTERFACE
    /////////////////////////////////////////////////

    /**
     * Refresh inner panel with bookmarks.
     */
    fun refreshPanel() {
        // Re-reads the stored bookmarks into the panel, for example after another dialog changed
        // them.
        mPanel.refresh()
    }

    /////////////////////////////////////////////////
    // PRIVATE METHODS
    /////////////////////////////////////////////////

    /**
     * Add new bookmark.
     */
    private fun onAddNewBookmark() {
        // -1L is the id that showBookmarkDialog documents for a new bookmark.
        showBookmarkDialog(-1L)
    }

    /**
     * Add predefined bookmarks.
     */
    private fun buildPredefinedBookmarks() {
        // The click listener captures this list and indexes it by position, so the order built
        // here is the order shown and selected.
        val defList = ArrayList<ListItem>()

        var def = BookmarkDefinition()
        def.iconName = "ic_logo_cykloserver"
        def.name = "Cykloserver"
        // Each url is a template with {mapLat}, {mapLon} and {mapZoom} kept as literal text in the
        // definition; nothing in this method fills them in.
        def.url = "https://www.cykloserver.cz/cykloatlas/#pos={mapLat}P{mapLon}P{mapZoom}"
        defList.add(createDefinitionItem(def))

        // A fresh instance is needed each time because createDefinitionItem keeps the reference,
        // and reusing one object would make every item show the last values set.
        def = BookmarkDefinition()
        def.iconName = "ic_logo_flickr"
        def.name = "Flickr"
        def.url = "https://www.flickr.com/map?&fLat={mapLat}&fLon={mapLon}&zl={mapZoom}"
        defList.add(createDefinitionItem(def))

        def = BookmarkDefinition()
        def.iconName = "ic_logo_google_maps"
        def.name = "Google Maps"
        def.url = "https://www.google.com/maps/search/?api=1&query={mapLat},{mapLon}"
        defList.add(createDefinitionItem(def))

        def = BookmarkDefinition()
        def.iconName = "ic_logo_osm"
        def.name = "OpenStreetMap"
        def.url = "https://www.openstreetmap.org/query?lat={mapLat}&lon={mapLon}#map={mapZoom}/{mapLat}/{mapLon}"
        defList.add(createDefinitionItem(def))

        def = BookmarkDefinition()
        def.iconName = "ic_logo_wandermap"
        def.name = "Wandermap"
        def.url = "https://www.wandermap.net/?tab=new#/z{mapZoom}/{mapLat},{mapLon}/terrain"
        defList.add(createDefinitionItem(def))

        def = BookmarkDefinition()
        def.iconName = "ic_logo_wheelmap"
        def.name = "Wheelmap"
        def.url = "https://wheelmap.org/?zoom={mapZoom}&lat={mapLat}=D&lon={mapLon}=D&layers=BT"
        defList.add(createDefinitionItem(def))

        // build dialog
        val builder = MaterialDialog.AlertDialogBuilder(getActivity(), true)
        builder.setTitle(R.string.favorites, R.drawable.ic_favorites)

        // create simple list dialog
        builder.setView(RecyclerBuilder(act as Context, {
            // update adapter
            setItems(defList)
            // set item click listener
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                // which is the clicked position in defList, whose order matches setItems. The
                // definition comes from defList, and each click creates a bookmark from it with id
                // -1L.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, which: Int) {
                    // get selected definition
                    val definition = defList[which].definition as BookmarkDefinition

                    // create new bookmark
                    BookmarkStorage.createBookmark(definition, -1L)

                    // update panel
                    val df = act.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_QUICK_WWW_BOOKMARK")
                    // The dialog is looked up by the tag that show() uses rather than through
                    // this. If nothing is registered under that tag, the bookmark is still created
                    // but no panel is refreshed.
                    if (df != null) {
                        (df as QuickBookmarkDialog).mPanel.refresh()
                    }
                }
            })

            // build list
            setupLayout()
            // setupLayout and build run inside the builder block, before getView hands the
            // finished list to the dialog.
            build()
        }).getView(), true)

        // show dialog
        builder.show()
    }

    /**
     * Show specific bookmark dialog
     * @param id ID of bookmark (or -1 if new bookmark)
     */
    private fun showBookmarkDialog(id: Long) {
        // The id travels in the fragment arguments under "id", so the dialog still has it after
        // the fragment is recreated.
        val dialog = AddNewBookmarkDialog()
        val args = Bundle()
        args.putLong("id", id)
        dialog.setArguments(args)
        // This tag differs from the main dialog's tag, so both dialogs can be shown at once.
        DialogShower.show(dialog, act as HostActivity2, "DIALOG_TAG_ACTION_QUICK_ADD_WEB_REQUEST_EDIT")
    }

    /////////////////////////////////////////////////
    // COMPANION OBJECT
    /////////////////////////////////////////////////

    companion object {
        /**
         * Show dialog
         * @param act activity for dialog
         */
        fun show(act: LocusActivity) {
            // This tag is the one the predefined-list click handler searches for to refresh the
            // panel.
            DialogShower.show(QuickBookmarkDialog(), act as HostActivity2, "DIALOG_TAG_QUICK_WWW_BOOKMARK")
        }
    }

    /////////////////////////////////////////////////
    // BOOKMARK PANEL
    /////////////////////////////////////////////////

    /**
     * Implementation of panel view.
     * @param act activity with callbacks
     */
    private inner class BookmarkPanel(act: ActivityCallbacks) : ButtonPanel(act as Context,
            // button size, resolved by reflection
            try {
                (Class.forName("o.\u0408\u04cf").getMethod("\u0399", Float::class.javaPrimitiveType)
                        .invoke(null, 72.0f) as Float).toInt()
            } catch (e: Throwable) {
                // Reflection wraps an exception thrown by the invoked method in an
                // InvocationTargetException. Rethrowing its cause surfaces the original error,
                // while failures with no cause, such as a missing class or method, are rethrown
                // unchanged.
                throw e.cause ?: e
            }, 2, true) {

        // ButtonPanel reads its buttons through this method, so the panel always shows the list
        // held by BookmarkStorage.
        override fun getDefinitions(): List<ButtonDef>? {
            return BookmarkStorage.definitions
        }

        // Changes made by the panel are written straight back to storage.
        override fun setDefinitions(defs: List<ButtonDef>) {
            BookmarkStorage.definitions = defs
        }

        override fun showItemMenu(btn: View, pDef: ButtonDef) {
            // The cast assumes every stored definition is a QuickBookmarkItem; any other kind
            // throws ClassCastException.
            val pDefB = pDef as QuickBookmarkItem

            // prepare popup menu
            val vMenu = PopupMenuEx(act as Context, btn)
            // add standard options
            vMenu.addItem(1, R.string.edit, R.drawable.ic_edit)
            // Ids 1 and 2 given here arrive in the click handler as Long values 1L and 2L.
            vMenu.addItem(2, R.string.remove, R.drawable.ic_delete)
            vMenu.setOnItemClick { (itemId) ->
                when (itemId) {
                    1L -> {
                        // The bookmark's time serves as its id for the edit dialog, unlike the -1L
                        // used for a new bookmark.
                        showBookmarkDialog(pDefB.time)
                    }
                    2L -> {
                        // show remove dialog
                        ConfirmDialog(act as Context, ConfirmDialog.ButtonKind.REMOVE)
                                .setMessage(pDefB.definition.name)
                                .setListener(MaterialDialog.ActionMenuListener { _, _, _ ->
                                    removeBookmark(pDefB.time)
                                    true
                                })
                                .show()
                    }
                }
                true
            }
            vMenu.showPopup()
        }

        override fun createItemView(pDef: ButtonDef, parent: LinearLayout): View {
            // get definition
            val definition = (pDef as QuickBookmarkItem).definition
            // prepare item view
            val v = View.inflate(act as Context, R.layout.quick_add_point_button, null)
            // set tag as definition
            v.tag = definition

            // prepare text view
            val vTvName = v.findViewById<TextView>(R.id.text_view_name)
            // TextUtils.isEmpty is true for both null and "", so an unnamed bookmark shows only
            // its icon.
            if (TextUtils.isEmpty(definition.name)) {
                vTvName.visibility = View.GONE
            } else {
                vTvName.text = definition.name
            }
            // prepare image view
            val vIvIcon = v.findViewById<ImageView>(R.id.image_view_icon)
            vIvIcon.setImageBitmap(definition.icon)

            // check click for bookmark
            v.setOnClickListener {
                // The dialog closes only when selectDefinition returns true.
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // after the activity has saved its state.
                if (BookmarkStorage.selectDefinition(act as LocusActivity, definition)) {
                    this@QuickBookmarkDialog.dismissAllowingStateLoss()
                }
            }

            // return view
            return v
        }
    }
}
