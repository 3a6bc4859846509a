package al

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.error.ErrorInfo
import app.search4.ElneViaViewModel
import app.search4.FolderScreens
import kotlinx.coroutines.flow.StateFlow

/**
 * The list contents of the search screens, by case number [kind] (ScrollScreenContent holds the
 * scroll screens' contents).
 * Case 12: the ElneVia search (FolderScreens.ScreenRoot) with its view model and parameters: a
 * progress while the words are converted, the last error, then the history of searched words
 * (FolderScreens.FolderList), in the list state and the padding that the bars leave.
 * From its callers: ScreenRoot hands it to its list scaffold with the view model; the view model
 * holds the loading flag, the error and the history (suggestions).
 */
fun listScreenContent(kind: Int, viewModel: Any?, params: Any?): Function4<LazyListState, PaddingValues, Composer, Int, Any?> =
    when (kind) {
        12 -> ElneViaListContent(viewModel as ElneViaViewModel)
        else -> throw IllegalStateException("listScreenContent: case $kind not written")
    }

private class ElneViaListContent(private val viewModel: ElneViaViewModel) :
    Function4<LazyListState, PaddingValues, Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listState: LazyListState, padding: PaddingValues, composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = { ElneViaList(viewModel, listState, padding) }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
private fun ElneViaList(viewModel: ElneViaViewModel, listState: LazyListState, padding: PaddingValues) {
    val loading by (viewModel.isLoading as StateFlow<Any?>).collectAsState()
    val error by (viewModel.errorState as StateFlow<Any?>).collectAsState()
    val history by (viewModel.suggestions as StateFlow<Any?>).collectAsState()
    Column(Modifier.padding(top = padding.calculateTopPadding())) {
        if (loading == true) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        val failure = error as ErrorInfo?
        if (failure != null) {
            Text(
                ErrorInfo.buildMessage(failure).toString(),
                Modifier.fillMaxWidth().padding(16.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }
        FolderScreens.FolderList(
            viewModel, listState, PaddingValues(bottom = padding.calculateBottomPadding()),
            ArrayList(history as List<*>), currentComposer, 0,
        )
    }
}
