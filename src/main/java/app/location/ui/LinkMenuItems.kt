package app.location.ui

import app.search.SearchParams
import app.ui6.AnnotatedText
import app.ui6.ResourceImage

/**
 * Builds a [LinkMenuItem] from Kotlin lambdas, the form its Kotlin callers use: [label] is the quick
 * search run for the current [SearchParams] (its result is the item's label, null for none) and
 * [composable] the action run when the item is chosen, with the activity and the [SearchParams]
 * (as the first commit's items pass it, e.g. app.browse.ComposableContent kind 2, which opens My
 * Library searching the query). On the JVM a one-argument suspend lambda is a Function2
 * (argument, continuation), which is what LinkMenuItem stores.
 */
@Suppress("UNCHECKED_CAST")
fun LinkMenuItem(
    id: String,
    icon: ResourceImage,
    label: suspend (SearchParams) -> AnnotatedText?,
    composable: (Any?, Any?) -> Any?
): LinkMenuItem {
    val quickSearch = label as Function2<Any?, Any?, Any?>
    return LinkMenuItem(id, icon, quickSearch, composable)
}
