package events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.dialog.EventViewModel
import app.ui.events.ObserveEvents
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * [ObserveEvents] in the form that compiled composables call (their composer passed by hand, as
 * SearchBottomSheetContent calls ObserveEventsKt.ObserveEvents(viewModel, effect, composer, 8)):
 * each event that [viewModel] sends goes to the compiled suspend handler [onEvent].
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun CollectEvents(viewModel: EventViewModel, onEvent: kotlin.jvm.functions.Function2<*, *, *>, composer: Composer, changed: Int) {
    val handler = onEvent as Function2<Any?, Continuation<Any?>, Any?>
    val body: @Composable () -> Unit = {
        ObserveEvents(viewModel) { event ->
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> handler.invoke(event, continuation) }
        }
    }
    ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
}
