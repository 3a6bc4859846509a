/*
 * Walks the event array in order, asks the shared icon loader for each event's bitmap, and pairs
 * it with the value that eventPosition computes from the event and iconUnit. The finished list is
 * published to the Compose state once, after the loop.
 */
package app.weather.ui

import android.graphics.Bitmap
import com.dradenia.android.library.weather.api.domain.model.Event
import icons.IconLoader
import icons.IconLoaderImpl
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

/**
 * Loads icons for events and updates the output target with constructed items.
 */
class LoadEventIconsCoroutine2(
    val eventArray: Array<Event>,
    val iconUnit: Int,
    val outputTarget: androidx.compose.runtime.MutableState<List<Pair<Double, Bitmap>>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val items = ArrayList<Pair<Double, Bitmap>>()
        val events = eventArray
        val n = events.size
        var i = 0
        while (i < n) {
            val event = events[i]
            val loader = IconLoader.getInstance()
            val bitmap = (loader as IconLoaderImpl).loadBitmap(event.icon)
            // Events whose bitmap comes back null are dropped, so the list can be shorter than the
            // array, and an empty array publishes an empty list.
            val item = bitmap?.let { eventPosition(event, iconUnit) to it }
            if (item != null) {
                items.add(item)
            }
            i++
        }
        outputTarget.value = items
    }
}
