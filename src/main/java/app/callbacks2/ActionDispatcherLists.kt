package app.callbacks2

import app.listing.ItemClickListener
import app.listing.ListBuilder

/*
 * The list-builder members that ActionDispatcher's configurators (cases 13 and 15) set, under the
 * names those cases use. In this program a ListBuilder configures a RecyclerView (see
 * ListBuilder.configure), so a row click goes to the builder's clickListener.
 */

/** Row click listener of the list being built: the builder's [ListBuilder.clickListener]. */
internal var ListBuilder.onItemClickListener: ItemClickListener?
    get() = clickListener
    set(value) {
        clickListener = value
    }

/**
 * The module that handles the rows of the list (for example GeotaggedMediaModule, an
 * ItemClickListener): it gets the row clicks, as [onItemClickListener] does.
 */
internal var ListBuilder.module: ItemClickListener?
    get() = clickListener
    set(value) {
        clickListener = value
    }

/**
 * Tells the builder's adapter that its items changed, so a list that is already configured shows
 * them; a list configured later gets them through ListBuilder.configure.
 */
internal fun ListBuilder.update() {
    adapter?.notifyDataSetChanged()
}

/**
 * The delete dialog's confirm action (case 14): the builder's positive-button listener, so the
 * DELETE type keeps its own "delete" text.
 */
internal var app.ui4.DialogBuilder.onConfirm: app.dialog.OnDialogButtonClick?
    get() = positiveListener
    set(value) {
        positiveListener = value
    }

/**
 * Case 21 (StorageRootPage's permission result): whether the page still has to be shown for the
 * start's flags, which is the page's own [app.ui.startup.StartScreenPage.shouldDisplay]; the case
 * moves on only when it has not.
 */
internal fun app.ui.startup.StartScreenPage.isDone(firstStart: Boolean, restart: Boolean): Boolean =
    shouldDisplay(firstStart, restart)

/** The start screen's page sequence (case 21): its start-up view model. */
internal fun com.dradenia.android.library.androidCore.features.startScreen.StartScreen.getPager():
    app.ui.startup.StartupViewModel = viewModel

/** Shows the next start page (case 21), as the pages' own nextPage does. */
internal fun app.ui.startup.StartupViewModel.next() {
    nextPage()
}

/**
 * The remote storage's row menu (the `else` case): its item 1 is "select" (see
 * app.filebrowser2.RemoteFileMenuAdapter), which picks the entry as the fragment's selection.
 */
internal fun app.filebrowser2.StorageRemoteFragment.onEntryAction(entry: app.filebrowser.model.FileEntry) {
    resolveSelection(entry)
}
