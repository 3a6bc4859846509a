package app.dispatch2

// Case 2 of DispatchAction from another version of the file browser: FileBrowserFragment's
// selectEntry / refreshContent(FileBrowserCallback(fragment, 6), false) exist nowhere in this code,
// and no site builds the case. Kept out of the build with its lines unchanged.

import app.filebrowser.model.FileEntry
import app.filebrowser2.FileBrowserCallback
import app.filebrowser2.FileBrowserFragment

internal class DispatchActionUnresolved(val caseId: Int, val target: Any?, val value: Any?, val flag: Boolean) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.caseId) {
            2 -> {
                val fragment = target as FileBrowserFragment
                val entry = value as FileEntry?
                if (flag) {
                    val lastEntry = fragment.lastEntry
                    // Selection happens only when either entry is null or the paths differ, so
                    // selecting the same path again is a no-op.
                    if (lastEntry == null || entry == null || lastEntry.path() != entry.path()) {
                        fragment.selectEntry(entry)
                    }
                } else {
                    fragment.refreshContent(FileBrowserCallback(fragment, 6), false)
                }
                // This runs after both branches, so the activity hears about a selection as well
                // as a refresh.
                fragment.fileBrowserActivity.attachToolbar(fragment)
                return Unit
            }
            else -> throw IllegalStateException("case $caseId not written")
        }
    }
}
