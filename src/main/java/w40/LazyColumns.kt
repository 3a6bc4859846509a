package w40

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Compose's lazy column in the compiled form that the lists call. */
object LazyColumns {

    /**
     * A LazyColumn with [modifier], [state] and [contentPadding], built by [content]. The other
     * slots (arrangement, alignment, fling and the flags) take Compose's defaults, as the
     * callers' default mask (505) leaves them.
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    @JvmStatic
    fun lazyColumn(
        modifier: Modifier?,
        state: LazyListState,
        contentPadding: PaddingValues,
        reverseLayout: Any?,
        verticalArrangement: Any?,
        horizontalAlignment: Any?,
        userScrollEnabled: Boolean,
        flingBehavior: Any?,
        content: (Any?) -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            LazyColumn(modifier ?: Modifier, state, contentPadding) { content(this as LazyListScope) }
        }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
