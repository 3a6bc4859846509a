package app.flow3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.error.ErrorInfo
import app.search.SearchParams
import app.ui6.AnnotatedText
import app.ui6.Toolbar
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * The GeoNames search source's screen (SearchSources.geonamesSource; SearchComposableLambda kind 3
 * calls [content], its restart lambda b3.n1_2 case 5 calls [renderScreen]). From its callers and
 * [GeoNamesViewModel]: the model searches the offline GeoNames file chosen in the source picker
 * ([GeoNamesSearchFragment]) with the search parameters in its `settings` and publishes the found
 * places in `results`; a tap on a place hands it to the result handler.
 */
object FilterComposables {

    /**
     * The source's content: [renderScreen] with the caller's view model, or one of its own keyed by
     * the query when the caller has none (the compiled caller passes null).
     */
    @Composable
    fun content(
        query: String,
        params: SearchParams,
        onBack: () -> Unit,
        onQuery: (String) -> Unit,
        onResult: (Point) -> Unit,
        viewModel: GeoNamesViewModel?,
    ) {
        val model = viewModel ?: viewModel(key = "geonames:$query") { GeoNamesViewModel(params) }
        renderScreen(query, params, onBack, onQuery, onResult, model)
    }

    /**
     * The screen: a top bar with the source's name and a back arrow, a progress bar while the model
     * searches, then the found places (name, with the query as subtitle when no place is found yet).
     */
    @Composable
    fun renderScreen(
        subtitle: String,
        params: SearchParams,
        onBack: () -> Unit,
        onQuery: (String) -> Unit,
        onResult: (Point) -> Unit,
        viewModel: GeoNamesViewModel,
    ) {
        // New parameters restart the model's search (its requests combine places and settings).
        LaunchedEffect(params) {
            viewModel.settings.value = params
            // From its callers: the query handler gets the text this source searches for.
            onQuery(params.textFieldValue.text)
        }
        BackHandler(onBack = onBack)
        val searching by viewModel.isSearching.collectAsState()
        val results by viewModel.results.collectAsState()
        val error by viewModel.error.collectAsState()
        Column(Modifier.fillMaxSize()) {
            Toolbar(AnnotatedText(R.string.search_geonames), onNavigationClick = onBack)
            if (searching) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            val notice = when {
                error != null -> ErrorInfo.buildMessage(error!!).toString()
                !searching && results.isEmpty() && subtitle.isNotEmpty() -> subtitle
                else -> null
            }
            if (notice != null) {
                Text(
                    notice,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            LazyColumn(Modifier.fillMaxWidth()) {
                items(results) { place ->
                    Text(
                        place.name ?: "",
                        modifier = Modifier.fillMaxWidth().clickable { onResult(place) }.padding(16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}
