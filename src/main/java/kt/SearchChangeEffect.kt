package kt

import app.search4.ElneViaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Effects that the search screens run when their search changes, by [kind].
 * Case 14: the ElneVia search (FolderScreens.ScreenRoot, keyed by the search's query): a new
 * search starts without the previous one's error or loading flag.
 * From its callers: the effect captures only the view model and is keyed by the query; the view
 * model's own state that belongs to one search is its error and loading flag (its history is
 * read from the preference and needs no reload).
 */
class SearchChangeEffect(
    private val viewModel: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> {
                val model = viewModel as ElneViaViewModel
                (model.errorState as kotlinx.coroutines.flow.MutableStateFlow<Any?>).value = null
                (model.isLoading as kotlinx.coroutines.flow.MutableStateFlow<Any?>).value = false
            }
            else -> throw IllegalStateException("SearchChangeEffect: case $kind not written")
        }
    }
}
