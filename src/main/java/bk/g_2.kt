package bk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import app.search.SearchParams
import app.search4.ElneViaViewModel
import app.search4.FolderScreens

/**
 * Top bars of the search screens, by [kind].
 * Case 11: the ElneVia search's bar (FolderScreens.ScreenRoot): the typed text (kept across
 * recreation, starting from the search parameters' text), shown by FolderScreens.FolderScreen;
 * each change of the text goes to [onQuery] (the search host's query, a String, as SearchUi's
 * onQuery), the back arrow runs [onBack], and the search button searches the typed words in the
 * view model. [onResult] is the screen's result handler, which the screen's events use, not the bar.
 * From its callers: ScreenRoot hands in its view model, its parameters and its three callbacks.
 */
class g_2(
    private val viewModel: Any?,
    private val params: Any?,
    private val onQuery: Any?,
    private val onBack: Any?,
    private val onResult: Any?,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            11 -> { {
                ElneViaTopBar(viewModel as ElneViaViewModel, params as SearchParams, onQuery as (Any?) -> Unit, onBack as () -> Unit)
            } }
            else -> throw IllegalStateException("g_2: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

@Composable
private fun ElneViaTopBar(viewModel: ElneViaViewModel, params: SearchParams, onQuery: (Any?) -> Unit, onBack: () -> Unit) {
    var text by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(params.textFieldValue) }
    FolderScreens.FolderScreen(
        viewModel,
        text,
        { value ->
            text = value as TextFieldValue
            onQuery(value.text)
        },
        onBack,
        { words -> viewModel.searchWords(words as String) },
        currentComposer,
        0,
    )
}
