package app.map.search

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One coroutine body that dispatches on [kind]; [target] and [value] are what its building site
 * captured:
 * - 0: launched on IO by [SearchViewModel.onItemClicked] for a chosen suggestion: hands the hit's
 *   type name to the view model's search store (PlaceSearchRepository.loadSuggestions, which sends
 *   it to the suggestion service).
 * The other kinds' sites (CallbackDispatcher 4 and 5, HtmlImageGetter 12) are not written here.
 */
class MapTaskCoroutine(
    private val target: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(target: Any?, continuation: Continuation<*>?, kind: Int) :
        this(target, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> (target as SearchViewModel).searchStore.loadSuggestions(value as String)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
