package app.geocaching.mapitems

// Cases of EntrySelectedListener from other versions of the code: no site in the program builds them, and the types
// they work on exist nowhere in this code; kept out of the build.

import android.widget.HorizontalScrollView
import app.selection.SelectionFragment
import ui.path.PathItem

/**
 * The selection-fragment form of [EntrySelectedListener] (kind 3): no site of the program builds it
 * (app.selection.SelectionFragment stands nowhere). Its lines stand here as the first commit wrote
 * them and stay out of the build; see the README.
 */
class EntrySelectedListenerUnbuiltCases(
    private val kind: Int,
    private val target: androidx.fragment.app.Fragment,
    scrollView: HorizontalScrollView
) {

    constructor(fragment: SelectionFragment, scrollView: HorizontalScrollView) : this(3, fragment, scrollView)

    fun onEntrySelected(entry: PathItem?) {
        when {
            else -> {
                val selection = (target as SelectionFragment).getViewModel().selectedEntry
                // Throws NullPointerException when entry is null.
                selection.value = entry!!
            }
        }
    }
}
