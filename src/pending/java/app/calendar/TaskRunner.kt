package app.calendar

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui8.SettingsHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Pointer input blocks run inside a coroutine scope for [SettingsHolder].
 */
internal object TaskRunner {

    /** Runs [CollectJob] for every gesture on [source]. */
    fun run(source: PointerInputScope, session: SettingsHolder): suspend CoroutineScope.() -> Unit = {
        source.awaitEachGesture(CollectJob(this, session).collect())
    }

    /** Runs [EventJob] in a single pointer event scope on [source]. */
    fun poll(source: PointerInputScope, session: SettingsHolder): suspend CoroutineScope.() -> Unit = {
        source.awaitPointerEventScope(EventJob(this, session).collect())
    }
}
