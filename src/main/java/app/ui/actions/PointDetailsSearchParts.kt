package app.ui.actions

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.action4.ActionRunnable
import app.drarino.request.Category2
import app.search5.ResultsState
import app.search5.SearchViewModel
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import app.ui6.RemoteUriImage
import locus.api.objects.geoData.Point

/*
 * The point detail's links to the search above the map: the point's categories, each of which
 * searches the map for more places of its kind, and the point shown from a search result.
 */

/**
 * The categories of [point] ([categories], PointDetailViewModel.categories) as chips, in list
 * order: each shows the category's name and remote icon and, when tapped, opens the search above
 * the map for that category around the point. Written from its compiled form
 * (app.getstring.ComposeBlock kind 4, with ActionRunnable kind 16 as each chip's action).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.PointListContent(categories: State<List<Category2>>, point: Point) {
    for (category in categories.value) {
        ComponentsKt.categoryChip(
            AnnotatedText(category.name),
            RemoteUriImage(category.icon),
            Modifier.padding(horizontal = 2.dp),
            ActionRunnable(16, point, category),
            currentComposer,
            0
        )
    }
}

/**
 * Selection of a point in the results of the search above the map: the result that stands for
 * the point becomes the selected one (SearchViewModel.selectedIndex), so the results list follows
 * the point the map shows. From its callers (PointDetailsUi.showPoint, for a point shown on the
 * map activity): a result stands for the point when its point (GeoItem.toPoint) has the point's
 * name and location; a point that no result stands for leaves the selection as it is.
 */
internal class SearchPointSelection(private val viewModel: SearchViewModel) {

    fun select(point: Point) {
        val results = (viewModel.uiState.value as? ResultsState)?.results ?: return
        val location = point.location ?: return
        val index = results.indexOfFirst { item ->
            val resultPoint = item.toPoint()
            val resultLocation = resultPoint.location
            resultPoint.name == point.name && resultLocation != null &&
                resultLocation.latitude == location.latitude && resultLocation.longitude == location.longitude
        }
        if (index >= 0) {
            viewModel.selectedIndex.value = index
        }
    }
}

/** The point selection of this search ([SearchPointSelection]). */
internal val SearchViewModel.pointSelection: SearchPointSelection
    get() = SearchPointSelection(this)
