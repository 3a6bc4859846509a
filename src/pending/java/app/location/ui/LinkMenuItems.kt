package app.location.ui

import androidx.compose.runtime.Composable
import app.search.SearchParams
import app.ui6.AnnotatedText
import app.ui6.ResourceImage

/**
 * Builds a [LinkMenuItem] from Kotlin lambdas, the form its Kotlin callers use: [label] is the quick
 * search run for the current [SearchParams] (its result is the item's label, null for none) and
 * [composable] the content the item opens. On the JVM a one-argument suspend lambda is a Function2
 * (argument, continuation) and a composable lambda a Function2 (composer, changed flags), which is
 * what LinkMenuItem stores.
 */
@Suppress("UNCHECKED_CAST")
fun LinkMenuItem(
    id: String,
    icon: ResourceImage,
    label: suspend (SearchParams) -> AnnotatedText?,
    composable: @Composable () -> Unit
): LinkMenuItem {
    val quickSearch = label as Function2<Any?, Any?, Any?>
    val action = composable as Function2<Any?, Any?, Any?>
    return LinkMenuItem(id, icon, quickSearch, action)
}
