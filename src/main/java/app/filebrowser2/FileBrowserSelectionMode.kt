package app.filebrowser2

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.listing.ListItemParams
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity

/*
 * The file browser's selection mode under the names FileBrowserFragment uses; the activity's own
 * action mode (BaseActivity) does the work.
 */

/**
 * Starts the activity's action mode for selecting entries. [onFinished] gets the mode when it
 * ends (closed by the user or finished from code), so the fragment can leave selection.
 */
fun FileBrowserActivity.startSelectionMode(onFinished: (ActionMode) -> Unit): ActionMode? =
    startActionMode(object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode) {
            onFinished(mode)
        }
    })

/** The action mode [mode] has ended by itself: the activity forgets it. */
fun FileBrowserActivity.stopSelectionMode(mode: ActionMode) {
    clearActionMode(mode)
}

/** Ends the running action mode from code (after confirming a selection). */
fun FileBrowserActivity.resetSelectionMode() {
    finishActionMode()
}

/** The row's second line (its subtitle). */
fun ListItemParams.setDescription(description: CharSequence) {
    setSubtitle(description)
}

/**
 * The fragment announces itself to the browser activity once its view is set up: the activity
 * puts the fragment's items into its toolbar (attachToolbar), which is how this fragment's sort and
 * logout items get there.
 */
fun FileBrowserActivity.registerFragment(fragment: FileBrowserFragment) {
    attachToolbar(fragment)
}

/** The drawable resource of the icon being built (IconBuilder.setResource). */
fun app.graphics.IconBuilder.setIcon(resId: Int): app.graphics.IconBuilder = setResource(resId)
