package nk

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import app.search4.ElneViaViewModel
import app.search4.FolderScreens

/**
 * Contents of lazy lists, by [kind] (the list's LazyListScope builder).
 * Case 7: the ElneVia search's history: one FolderScreens.Title entry for each of [items] (the
 * words), keyed by the words.
 */
class b_2(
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
            else -> throw IllegalStateException("b_2: case $kind not written")
        }
    }
}
