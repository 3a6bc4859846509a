package app.search3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import app.resource.ResourceSuccess
import app.ui.actions.PointDetailsAction
import app.ui.actions.PointDetailsUi
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.geoData.Point
import java.util.WeakHashMap

// The pieces that SearchCacheGcCodeFragment's compiled screen calls by their short names: the
// restart block of a composable scope and the effect on its search state.

private val restartBlocks = WeakHashMap<ScopeUpdateScope, Function2<Composer, Int, Any?>>()

/**
 * The block that recomposes this scope on its own (the compiled `scope.updateScope(block)`),
 * called with the composer and the scope's changed flags.
 */
var ScopeUpdateScope.d: Function2<Composer, Int, Any?>?
    get() = restartBlocks[this]
    set(block) {
        if (block != null) {
            restartBlocks[this] = block
            updateScope { composer, changed -> block.invoke(composer, changed) }
        }
    }

/**
 * The effect that the GC-code search runs each time its [searchState] changes: a found geocache
 * is shown in the point detail (on the map activity, selected in place) and the search dialog
 * closes. The other states are shown by the screen itself.
 */
@Suppress("UNUSED_PARAMETER")
fun b_2(
    searchState: State<*>,
    fragment: SearchCacheGcCodeFragment,
    continuation: Any?,
    flags: Int,
): suspend CoroutineScope.() -> Unit = {
    val result = searchState.value
    if (result is ResourceSuccess) {
        val point = result.item as Point
        val activity = fragment.activity
        if (activity != null) {
            PointDetailsUi.showPoint(activity, point, PointDetailsAction.NOTHING)
            fragment.dismissAllowingStateLoss()
        }
    }
}
