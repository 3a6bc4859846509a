package bk

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.search3.SearchStateContent
import app.search3.SearchCachesFullFragment

/**
 * Contents of fragments' compiled scroll screens, handed the scroll state and the padding the
 * bars leave ([kind] 14: SearchCachesFullFragment's, by the state of its search, the view
 * model's progress). [content] is the screen's close action and [flag] the compiled caller's
 * last slot; case 14 reads neither.
 */
class j_2(
    private val kind: Int,
    private val content: Any?,
    private val state: State<*>,
    private val fragment: Any?,
    private val flag: Boolean,
) : Function4<ScrollState, PaddingValues, Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scrollState: ScrollState, padding: PaddingValues, composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = when (kind) {
            14 -> { { SearchCachesContent(state, fragment as SearchCachesFullFragment, scrollState, padding) } }
            else -> throw IllegalStateException("j_2: case $kind not written")
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

/**
 * The geocache search's content: a progress (with its message) while the search runs, the error
 * when it failed, else the search settings (area, number of caches, distance, filter).
 */
@Composable
private fun SearchCachesContent(
    state: State<*>,
    fragment: SearchCachesFullFragment,
    scrollState: ScrollState,
    padding: PaddingValues,
) {
    SearchStateContent(state.value, padding) {
        fragment.renderContent(scrollState, padding, currentComposer, 0)
    }
}
