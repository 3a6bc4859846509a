package on0

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.dialog.EventViewModel
import app.ui.events.ObserveEvents

/** The screens' event collection in the compiled form (the composer passed by hand). */
object ScreenEvents {

    /**
     * Each event that [viewModel] sends goes to [onEvent] (app.ui.events.ObserveEvents). The
     * compiled callers hand in their resolved view model, which is null only where the screen
     * has none (then no event can come).
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    @JvmStatic
    fun observeEvents(viewModel: EventViewModel?, onEvent: suspend (Any?) -> Unit, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            if (viewModel != null) {
                ObserveEvents(viewModel) { event -> onEvent(event) }
            }
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
