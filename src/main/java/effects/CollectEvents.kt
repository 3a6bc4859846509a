package effects

import androidx.compose.runtime.Composable
import app.dialog.EventViewModel
import app.map.search.SetResult
import app.search.SearchResult
import app.ui.events.ObserveEvents

/**
 * Hands each search result that [viewModel] sends (its SetResult events, which the map search's
 * view model sends for a chosen hit) to [onResult] while the screen is started; other events are
 * not search results and are left to their own observers.
 */
@Composable
fun CollectEvents(viewModel: EventViewModel, onResult: (SearchResult) -> Unit) {
    ObserveEvents(viewModel) { event ->
        if (event is SetResult) {
            onResult(event.result)
        }
    }
}
