package app.filebrowser2

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity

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
