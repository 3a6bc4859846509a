package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.flow3.GeoNamesSearchFragment
import app.flow3.SourceActions

/**
 * Header item of a search list, built by kind as the list's compiled content hands it to
 * ComposableLambdaFactory.instance (a block of the item scope, the composer and the changed flags).
 * Kind 16 is the header of the GeoNames source list ([GeoNamesSearchFragment]): where the offline
 * GeoNames files are looked for ([SourceActions]); [state] is the list's query state, which this
 * header does not show.
 */
class SearchHeaderContent(
    private val kind: Int,
    private val fragment: Any?,
    @Suppress("unused") private val state: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val content: @Composable () -> Unit = when (kind) {
            16 -> {
                val source = fragment as GeoNamesSearchFragment
                { SourceActions(source) }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 0)
        return Unit
    }
}
