@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.search3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDrawerActivity
import app.filter.FilterType
import app.filter.SearchFilters
import app.location.draw.LocationDrawComponent
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue
import kotlinx.coroutines.flow.MutableStateFlow
import runtime.ComposerUtils
import kotlin.math.roundToInt

// The pieces of the geocache search's settings (SearchCachesFullFragment) in the form that its
// compiled composables call: their composer passed by hand, and its merged lambdas by case.

@Suppress("UNCHECKED_CAST")
private fun drawOn(composer: Composer, body: @Composable () -> Unit) {
    ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
}

/**
 * The filter picker of [type] ([SearchFilters.filterPicker]) on [composer], as
 * app.compose.ComposeLambda case 9 runs it for an activity and a filter type (with the same
 * changed flags, 432).
 */
@Suppress("UNUSED_PARAMETER")
fun SearchFilters.Render(activity: FragmentActivity, type: FilterType, composer: Composer, changed: Int) =
    drawOn(composer) { filterPicker(activity as BaseDrawerActivity, type) }

/**
 * The location picker ([LocationDrawComponent.drawLocation]) on [composer]: [searchParams] null
 * opens the search dialog with its default parameters (as location.GetLocationItem does).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun LocationDrawComponent.Render(
    value: GetLocationValue,
    onChange: kotlin.jvm.functions.Function1<*, *>,
    lightResults: Any?,
    searchParams: Any?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = drawOn(composer) {
    val handler = onChange as (GetLocationValue) -> Any?
    drawLocation(
        value,
        { handler(it) },
        lightResults as MutableStateFlow<GetLocationValue?>?,
        searchParams as SearchParams? ?: SearchParams(),
        modifier ?: Modifier,
    )
}

/** The compiled form of RowScope's `modifier.weight(weight)` (RowScopeInstance.weight). */
internal fun RowScope.a(modifier: Modifier, weight: Float): Modifier = with(this) { modifier.weight(weight) }

/**
 * Value handlers of the geocache search's settings, one case a building site:
 * case 0, the number-of-caches slider: the chosen count (the slider's float) is stored in the
 * view model's count preference; case 1, the search area: the picked location becomes the view
 * model's location.
 */
class e_2(private val fragment: SearchCachesFullFragment, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val viewModel = fragment.getViewModel()
        when (kind) {
            0 -> viewModel.downloadCountPref.set((value as Float).roundToInt())
            1 -> (viewModel.locationFlow as MutableStateFlow<Any?>).value = value as GetLocationValue
            else -> throw IllegalStateException("e_2: case $kind not written")
        }
    }
}

/**
 * Restart blocks of the geocache search's sections: each runs its section again on the given
 * composer (case 0 the number of caches and distance, case 1 the search area).
 */
class f_2(
    private val fragment: SearchCachesFullFragment,
    private val changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, flags: Int): Any? {
        val updated = ComposerUtils.updateChangedFlags(changed or 1)
        when (kind) {
            0 -> fragment.renderCacheStats(composer, updated)
            1 -> fragment.renderSearchArea(composer, updated)
            else -> throw IllegalStateException("f_2: case $kind not written")
        }
        return Unit
    }
}
