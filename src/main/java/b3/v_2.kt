package b3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import app.search4.ElneViaViewModel
import app.search4.FolderScreens
import runtime.ComposerUtils

/**
 * Restart blocks of the search screens' lists, by [kind]: each runs its list again on the given
 * composer with the same arguments.
 * Case 12: FolderScreens.FolderList (the ElneVia search's history) with its view model, list
 * state, padding and entries.
 */
class v_2(
    private val changed: Int,
    private val kind: Int,
    private val screens: Any?,
    private val viewModel: Any?,
    private val listState: Any?,
    private val padding: Any?,
    private val items: Any?,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, flags: Int): Any? {
        when (kind) {
            12 -> (screens as FolderScreens).FolderList(
                viewModel as ElneViaViewModel, listState as LazyListState, padding as PaddingValues,
                items as ArrayList<*>, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            else -> throw IllegalStateException("v_2: case $kind not written")
        }
        return Unit
    }
}
