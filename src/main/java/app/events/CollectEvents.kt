package app.events

import androidx.compose.runtime.Composable
import app.dialog.EventViewModel
import app.ui.events.ObserveEvents
import app.ui4.ElmeVioEvent

/**
 * Hands each event the [viewModel] sends to [onEvent] while the screen is started: the same
 * collection as [ObserveEvents], under the name the sheet fragments call.
 */
@Composable
fun CollectEvents(viewModel: EventViewModel, onEvent: suspend (ElmeVioEvent) -> Unit) {
    ObserveEvents(viewModel, onEvent)
}
