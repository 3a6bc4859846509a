package app.location.ui

import app.getlocation.SourceOption
import app.search.SearchParams
import app.search.SearchScope
import app.ui6.AnnotatedText

/**
 * Menu item offered only in global and point-result searches; a click invokes the wrapped source.
 * Its quick search labels it with the source's name.
 */
internal data class GetLocationOption(
    val getLocation: SourceOption
) : BaseMenuItem(
    getLocation.id,
    getLocation.image,
    listOf(SearchScope.GLOBAL, SearchScope.POINT_RESULT),
    nameQuickSearch(getLocation)
)

/**
 * The quick search of a location source item: for any query, the label is the source's name. On
 * the JVM a one-argument suspend lambda is a Function2 (argument, continuation), the form
 * [BaseMenuItem] keeps (as in [LinkMenuItem]).
 */
@Suppress("UNCHECKED_CAST")
private fun nameQuickSearch(source: SourceOption): Function2<Any?, Any?, Any?> {
    val label: suspend (SearchParams) -> AnnotatedText? = { source.name }
    return label as Function2<Any?, Any?, Any?>
}
