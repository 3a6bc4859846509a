package nk

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import app.search4.ElneViaViewModel
import app.search4.FolderScreens

/**
 * One-argument lambdas of the compiled code, by [kind] (other kinds are not written).
 * Case 7, the contents of a lazy list (its LazyListScope builder): the ElneVia search's history: one FolderScreens.Title entry for each of [items] (the
 * words), keyed by the words.
 */
class DispatchLambda(
    private val items: Any?,
    private val viewModel: Any?,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(scope: Any?) {
        when (kind) {
            7 -> {
                val entries = (items as List<*>).map { it as String }
                val model = viewModel as ElneViaViewModel
                (scope as LazyListScope).items(entries, key = { it }) { words ->
                    FolderScreens.Title(model, words, currentComposer, 0)
                }
            }
            else -> throw IllegalStateException("DispatchLambda: case $kind not written")
        }
    }
}
