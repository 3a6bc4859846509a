/*
 * A two-argument function object whose behaviour is chosen by type and which carries two captured
 * values. Only type 17 is handled: it treats p2 as the tapped index of a floating action menu.
 * Index 0 opens the quick bookmark edit dialog, and index 1 opens a full-height favorites list of
 * nine predefined bookmarks; the menu is then animated. Any other type throws.
 */
package app.map.online

import app.actions2.UnaryActionDispatcher
import callback.ListCallback as BookmarkListCallback
import app.bookmark.quick.QuickBookmarkDialog
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import com.dradenia.locus.basic.features.quickBookmark.BookmarkDefinition
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import kotlin.jvm.internal.Ref
import app.listing.ListBuilder as ListViewBuilder
import weltatra.android.locus.R

/**
 * The predefined quick bookmark [kind] (3 to 11: UnaryActionDispatcher's cases that fill a
 * definition's icon, title and url) as the configure block of a [BookmarkDefinition].
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
private fun BookmarkAction(kind: Int): BookmarkDefinition.() -> Unit =
    UnaryActionDispatcher(kind) as BookmarkDefinition.() -> Unit

/**
 * Function of two arguments whose work is chosen by [type]; [first] and [second] are its captured values.
 */
class ComposeLambda(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Takes the captured values first and the type last, and passes them on to the primary
     * constructor in its own order.
     */
    constructor(first: Any?, second: Any?, flags: Int, type: Int) : this(type, first, second)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (type) {
            17 -> {
                // Both captured values are cast without checks, so a type 17 instance built with
                // other types throws ClassCastException here.
                val quickBookmarkDialog = first as QuickBookmarkDialog
                val menu = second as FloatingActionMenu
                val index = p2 as Int
                // Index 0 opens the edit dialog and index 1 opens the favorites list; any other
                // index does nothing and still returns Unit.
                if (index != 0) {
                    if (index == 1) {
                        val bookmarks = ArrayList<BookmarkDefinition>()
                        // Kinds 3 to 11 give nine definitions, which are listed in that order.
                        bookmarks.add(BookmarkDefinition(BookmarkAction(3)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(4)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(5)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(6)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(7)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(8)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(9)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(10)))
                        bookmarks.add(BookmarkDefinition(BookmarkAction(11)))

                        // create and show dialog with the list of favorites
                        val activity = quickBookmarkDialog.act
                        val builder = DialogBuilder(activity, true)
                        // The list callback is built before the dialog exists, so it gets this
                        // holder instead; element is set only after create and before show.
                        val dialogRef = Ref.ObjectRef<AppDialog>()
                        builder.setTitle(R.string.favorites, R.drawable.ic_favorites)
                        val act = quickBookmarkDialog.act
                        val callback = BookmarkListCallback(9, bookmarks, quickBookmarkDialog, dialogRef)
                        builder.contentView = ListViewBuilder(act, callback).createRecyclerView()
                        builder.fullHeight = true
                        val dialog = builder.create(builder.size)
                        dialogRef.element = dialog
                        dialog.show()
                        // In both branches the menu is animated only after the dialog has been
                        // shown.
                        menu.animateItems(true)
                    }
                } else {
                    quickBookmarkDialog.showEditDialog(-1L)
                    menu.animateItems(true)
                }
                Unit
            }
            else -> {
                // The other cases stand in ComposeLambdaUnbuiltCases: no site of the program
                // builds them.
                throw IllegalStateException("case $type not written")
            }
        }
    }

}
