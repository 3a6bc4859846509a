package app.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.EventViewModel
import app.ui4.ElmeVioEvent

/**
 * Hands each event the [viewModel] sends (its eventFlow, fed by dispatchEvent) to [onEvent].
 *
 * Collection runs while the composition's lifecycle is at least STARTED, so handlers may dismiss
 * the fragment or post a fragment result safely. While stopped nothing is collected; the view
 * model's channel has no buffer, so a sender waits until the screen is started again. A new
 * [onEvent] passed on recomposition replaces the old one without restarting the collection.
 */
@Composable
fun ObserveEvents(viewModel: EventViewModel, onEvent: suspend (ElmeVioEvent) -> Unit) {
    val handler by rememberUpdatedState(onEvent)
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(viewModel, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.eventFlow.collect { event ->
                handler(event as ElmeVioEvent)
            }
        }
    }
}
