package bk

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.input.TextFieldValue
import app.search4.ElneViaViewModel
import app.search4.FolderScreens
import runtime.ComposerUtils

/**
 * Restart blocks of the search screens' composables, by [kind]: each runs its composable again on
 * the given composer with the same arguments.
 * Case 8: FolderScreens.FolderScreen (the ElneVia search bar) with its view model, text and three
 * callbacks.
 */
class e_2(
    private val screens: Any?,
    private val viewModel: Any?,
    private val value: Any?,
    private val onValueChange: Any?,
    private val onBack: Any?,
    private val onSearch: Any?,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        when (kind) {
            8 -> (screens as FolderScreens).FolderScreen(
                viewModel as ElneViaViewModel, value as TextFieldValue, onValueChange as (Any?) -> Unit,
                onBack as () -> Unit, onSearch as (Any?) -> Unit, composer, ComposerUtils.updateChangedFlags(changed or 1)
            )
            else -> throw IllegalStateException("e_2: case $kind not written")
        }
        return Unit
    }
}
