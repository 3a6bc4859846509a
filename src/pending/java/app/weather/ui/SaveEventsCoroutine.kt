package app.weather.ui

import app.cache3.PageCache
import com.dradenia.android.library.weather.api.domain.model.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.coroutine.steps.CoroutineStep

/**
 * Runs a [CoroutineStep] for [state] with a [ContentFactory] built from the events, when there are any.
 */
class SaveEventsCoroutine2(
    val events: Array<Event>,
    val state: PageCache,
    val showLabels: Boolean,
    val forecastFlag: Boolean,
    val dayIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The events array is read once into a local, so the emptiness check and the factory see
        // the same array.
        val events = events
        // An empty array starts no step, so state is left untouched.
        if (!events.isEmpty()) {
            val p = ContentFactory(showLabels, forecastFlag, events, dayIndex)
            // The step runs on the kotlinx.coroutines.Dispatchers.Default context, and this call suspends until it completes.
            withContext(kotlinx.coroutines.Dispatchers.Default, CoroutineStep(state, p, null, 15))
        }
    }
}
