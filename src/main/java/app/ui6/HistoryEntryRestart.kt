package app.ui6

import androidx.compose.runtime.Composer
import app.search4.ElneViaViewModel
import app.search4.FolderScreens
import runtime.ComposerUtils

/**
 * Restart blocks of list entries, by [kind]: each runs its entry again on the given composer.
 * Case 3: FolderScreens.Title (an entry of the ElneVia search's history) with its view model and
 * words.
 */
class HistoryEntryRestart(
    private val screens: Any?,
    private val viewModel: Any?,
    private val content: Any?,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, flags: Int): Any? {
        when (kind) {
            3 -> (screens as FolderScreens).Title(
                viewModel as ElneViaViewModel, content as String, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            else -> throw IllegalStateException("HistoryEntryRestart: case $kind not written")
        }
        return Unit
    }
}
