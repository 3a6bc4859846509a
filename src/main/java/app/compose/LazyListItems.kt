package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/**
 * Adds one item with the given [key] (null: keyed by its position) and [content] to this lazy
 * list.
 */
fun LazyListScope.addItem(key: Any?, content: @Composable LazyItemScope.() -> Unit) {
    item(key = key, content = content)
}
