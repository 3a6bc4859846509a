package aa

import app.flow3.PointClickHandler
import app.search4.SetPointResult
import kotlin.coroutines.Continuation

/**
 * Event handlers of the search screens, by [kind], handed each event that the view model sends.
 * Case 2: the ElneVia search: the found point ([SetPointResult], sent when the three words are
 * converted) goes to the screen's result handler [onResult] as the ElneVia source's search result
 * (app.flow3.PointClickHandler kind 1, which wraps a point of this source).
 */
class SearchEventHandler(
    private val onResult: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(event: Any?) {
        when (kind) {
            2 -> if (event is SetPointResult) {
                PointClickHandler(onResult as (Any?) -> Any?, event.point, 1).invoke(event.point)
            }
            else -> throw IllegalStateException("SearchEventHandler: case $kind not written")
        }
    }
}
