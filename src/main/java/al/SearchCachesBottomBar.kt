package al

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.base.AppLifecycleState
import app.filter.FilterType
import app.filter.SearchFilters
import app.resource.IdleState
import app.resource.ResourceLoading
import app.search3.SearchCachesFullFragment
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import com.dradenia.locus.features.getLocation.GetLocationValue
import geometry.GeometryConverter
import weltatra.android.locus.R

/**
 * The bottom bar of the geocache search (SearchCachesFullFragment), built with the fragment, its
 * close action [content], the state of its search ([searchState], the view model's progress) and
 * the app's lifecycle state ([appState]).
 *
 * From its callers: the sibling GC-code search's bar (dialogs.ComposeContentLambda case 12) offers
 * search and back while idle, and back (which leaves the search) otherwise; this screen's search
 * is SearchViewModel.startSearch(filter, geometry, limit, max distance) with the screen's values:
 * the DOWNLOAD filter that the screen's filter picker sets, the picked location, the number of
 * caches and the maximal distance when it is enabled. The search needs the app's data ready
 * (the app state alive), as the caches go to the import.
 */
class SearchCachesBottomBar(
    private val fragment: SearchCachesFullFragment,
    private val content: () -> Unit,
    private val searchState: State<*>,
    private val appState: State<*>,
) : Function3<Any?, Composer, Int, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, flags: Int): Any? {
        val body: @Composable () -> Unit = { SearchCachesButtons(fragment, content, searchState, appState) }
        ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, flags)
        return Unit
    }
}

@Composable
private fun SearchCachesButtons(
    fragment: SearchCachesFullFragment,
    content: () -> Unit,
    searchState: State<*>,
    appState: State<*>,
) {
    val viewModel = fragment.getViewModel()
    // Mask 16328: the extras, the third button and the modifier take their defaults.
    if (searchState.value is IdleState) {
        val ready = (appState.value as AppLifecycleState).isAlive
        ComponentsKt.dialogButtons(
            AnnotatedText(R.string.search), { startSearch(fragment) }, ready, null,
            AnnotatedText(R.string.back), content, true,
            null, null, false, null, null, null, currentComposer, 0, 0, 16328,
        )
    } else {
        // leaving a running or finished search returns to the settings
        ComponentsKt.dialogButtons(
            null, null, true, null,
            AnnotatedText(R.string.back), {
                if (searchState.value is ResourceLoading) {
                    viewModel.searchJob?.cancel()
                }
                viewModel.progress.reset()
            }, true,
            null, null, false, null, null, null, currentComposer, 0, 0, 16328,
        )
    }
}

/** Starts the search with the screen's settings; without a download filter nothing is searched. */
private fun startSearch(fragment: SearchCachesFullFragment) {
    val viewModel = fragment.getViewModel()
    val filter = SearchFilters.findFilter(FilterType.DOWNLOAD) ?: return
    val area = viewModel.locationFlow.value as GetLocationValue
    val geometry = GeometryConverter.toPoint(area.point.location)
    val maxDistance = if (viewModel.maxDistanceEnabledPref.get()) viewModel.maxDistancePref.get().toLong() else null
    viewModel.startSearch(filter, geometry, viewModel.downloadCountPref.get(), maxDistance)
}
