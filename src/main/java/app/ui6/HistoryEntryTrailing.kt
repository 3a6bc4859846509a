package app.ui6

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.search4.ElneViaViewModel
import app.search4.SearchAction
import weltatra.android.locus.R

/**
 * Trailing contents of list entries, by [kind].
 * Case 3: an entry of the ElneVia search's history ([content], the words): the button that removes
 * it from the history (app.search4.SearchAction's removing kind; kind 0 is the entry's click, the
 * search).
 * From its callers: FolderScreens.Title puts it in the entry's trailing slot beside the click that
 * searches the words; SearchAction's only other work is that removal.
 */
class HistoryEntryTrailing(
    private val kind: Int,
    private val viewModel: Any?,
    private val content: Any?,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            3 -> { { RemoveButton(viewModel as ElneViaViewModel, content as String) } }
            else -> throw IllegalStateException("HistoryEntryTrailing: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

@Composable
private fun RemoveButton(viewModel: ElneViaViewModel, words: String) {
    IconButton(onClick = { SearchAction(viewModel, words, 1).invoke() }) {
        Icon(painterResource(R.drawable.ic_delete), contentDescription = stringResource(R.string.delete))
    }
}
