/*
 * Compose pieces for Wikipedia search. SearchResultList shows each result point as a clickable
 * card with a shared Wikipedia icon and reports the tapped point to the caller. content forwards
 * to WikipediaSearchScreen and supplies the caller's view model when one is given.
 * WikipediaSearchScreen observes the view model's selected language and lays out a full-width
 * ScreenContent.
 */
package app.compose.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import app.compose.screens.plus
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import h90.ExpandableCard

import locus.api.objects.geoData.Point

import weltatra.android.locus.R

import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.ui2.ScreenContent

import app.ui.common.CommonUtils.Companion.LazyColumn as LocusLazyColumn

object WikipediaComposables {
  @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
  @Composable
  fun SearchResultList(
    onItemClick: (Point) -> Unit,
    listState: LazyListState,
    contentPadding: PaddingValues,
    list: List<Point>,
  ) {
    // Built once per composition and shared by every card in the list.
    val icon = ResourceImage(R.drawable.ic_wikipedia, 6, null)
    LocusLazyColumn(
      state = listState,
      contentPadding = contentPadding + PaddingValues(top = 1.dp),
    ) {
      // Items are keyed by position, since no key is given; each card shows the point's b and
      // hands that point to onItemClick when tapped.
      items(list) { point ->
        ExpandableCard(
          text = AnnotatedText(point.b),
          trailingIcon = icon,
          modifier = Modifier.clickable { onItemClick(point) }
        )
      }
    }
  }

  /**
   * The content of the Wikipedia search source (SearchSources.wikipediaSource, built by
   * SearchComposableLambda kind 1, which hands in the search action and the result setter):
   * [WikipediaSearchScreen] with the caller's view model, or its own when the caller has none (the
   * compiled caller passes null).
   */
  @Composable
  fun content(onBack: () -> Unit, onItemClick: (Point) -> Unit, viewModel: WikipediaViewModel?) {
    if (viewModel != null) {
      WikipediaSearchScreen(onBack, onItemClick, viewModel)
    } else {
      WikipediaSearchScreen(onBack, onItemClick)
    }
  }

  @Composable
  fun WikipediaSearchScreen(
    onBack: () -> Unit,
    onItemClick: (Point) -> Unit,
    viewModel: WikipediaViewModel = viewModel(),
  ) {
    val context = LocalContext.current
    // Collected as state, so a language change recomposes this screen.
    val language = viewModel.selectedLanguage.collectAsState()
    ScreenContent(
      topBar = { },
      actions = { },
      listState = rememberLazyListState(),
      modifier = Modifier.fillMaxWidth(),
      content = { }
    )
  }
}
