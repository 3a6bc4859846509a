package al

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.search3.SearchStateContent
import app.search3.SearchCacheGcCodeFragment

/**
 * Contents of fragments' compiled scroll screens, handed the scroll state and the padding the
 * bars leave ([kind] 10: SearchCacheGcCodeFragment's, by the state of its search).
 */
class ScrollScreenContent(
    private val state: State<*>,
    private val fragment: Any?,
    private val kind: Int,
) : Function4<ScrollState, PaddingValues, Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scrollState: ScrollState, padding: PaddingValues, composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            10 -> { { GcCodeContent(state, fragment as SearchCacheGcCodeFragment, scrollState, padding) } }
            else -> throw IllegalStateException("ScrollScreenContent: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

/**
 * The GC-code search's content: a progress while the search runs, the error when it failed,
 * else the code field.
 */
@Composable
private fun GcCodeContent(
    state: State<*>,
    fragment: SearchCacheGcCodeFragment,
    scrollState: ScrollState,
    padding: PaddingValues,
) {
    SearchStateContent(state.value, padding) {
        fragment.renderCacheCode(scrollState, padding, currentComposer, 0)
    }
}
