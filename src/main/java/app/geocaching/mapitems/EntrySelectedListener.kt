/*
 * Routes a selection from the path-label bar to the host fragment this instance was built for.
 * Each public constructor fixes `kind`, and `onEntrySelected` branches on it and casts `target`
 * back to that host's type. For the map-items host, the entry's `itemId` is looked up in the
 * activity view model and selected, and a null entry clears the selection. The file-browser host
 * browses to the entry's file or to null, or closes on the "home" id. The remote-file host reacts
 * only to "home".
 */
package app.geocaching.mapitems

import android.widget.HorizontalScrollView
import app.dialog.LifecycleFragment
import app.filebrowser2.FileBrowserFragment
import app.filebrowser2.RemoteFileFragment
import app.filebrowser.entries.FileEntry
import ui.path.PathItem
import app.ui4.ViewUtils
import app.measurement.PathLabelsView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.geocaching.mapitems.MapItemsGroupFragment

/**
 * Handles a selected path entry; [kind] tells which fragment type [target] is.
 */
class EntrySelectedListener private constructor(
    private val kind: Int,
    private val target: androidx.fragment.app.Fragment,
    scrollView: HorizontalScrollView
) : PathLabelsView(scrollView) {

    /**
     * kind values: 0 MapItemsGroupFragment, 1 FileBrowserFragment, 2 RemoteFileFragment, 3
     * SelectionFragment; each branch casts target to that type.
     */
    constructor(scrollView: HorizontalScrollView, fragment: FileBrowserFragment) : this(1, fragment, scrollView)

    /**
     * Kind 2 pairs with the remote-file branch, which ignores every id but "home".
     */
    constructor(scrollView: HorizontalScrollView, fragment: RemoteFileFragment) : this(2, fragment, scrollView)

    /**
     * The parameter order is reversed from the other constructors, with the host first and the
     * scroll view second.
     */
    constructor(host: MapItemsGroupFragment, scrollView: HorizontalScrollView) : this(0, host, scrollView)

    override fun onEntrySelected(entry: PathItem?) {
        when {
            kind == 0 -> {
                val host = target as MapItemsGroupFragment
                val activity = host.activity
                if (entry == null) {
                    activity.getViewModel().selectItem(null)
                } else {
                    // The entry's `itemId` is resolved through the host activity's view model, and
                    // whatever `findItem` returns is handed to `selectItem`.
                    val item = activity.getViewModel().findItem(entry.itemId)
                    host.activity.getViewModel().selectItem(item)
                }
            }
            kind == 1 -> {
                val category = LogCategory.f
                // The message string is built only when category.minPriority.value is 3 or less.
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onEntrySelected($entry)", null)
                }
                // A null entry browses to null, and "home" closes the browser activity instead of
                // browsing. Any other entry is cast to `FileEntry` to read its file, so a
                // different `PathItem` type throws `ClassCastException` here.
                if (entry == null) {
                    (target as FileBrowserFragment).browseTo(null)
                } else if (entry.itemId == "home") {
                    (target as FileBrowserFragment).getBrowserActivity().close()
                } else {
                    (target as FileBrowserFragment).browseTo((entry as FileEntry).file)
                }
            }
            kind == 2 -> {
                // The same logging guard as in the kind 1 branch, so the message is formatted only
                // when that priority check passes.
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onEntrySelected($entry)", null)
                }
                // Because of the `?.`, a null entry compares unequal to "home" and nothing
                // happens. For "home", the keyboard of the remote-file view is hidden before the
                // activity closes.
                if ((entry?.itemId) == "home") {
                    ViewUtils.hideKeyboard((target as RemoteFileFragment).ateRemoteFile.view)
                    (target as RemoteFileFragment).getBrowserActivity().close()
                }
            }
            else -> throw IllegalStateException("EntrySelectedListener: no target of kind $kind")
        }
    }
}
