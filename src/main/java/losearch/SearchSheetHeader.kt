package losearch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search5.HitDetail
import app.search5.ResultsState
import app.search5.SearchResult
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import weltatra.android.locus.R

/**
 * Header of the search sheet above the map: the drag handle, the title of what is shown (the
 * searched category, the opened hit, or the results) and, while the search runs, a progress bar.
 *
 * It is the part of the sheet that stays visible while the sheet is collapsed, and the only part
 * from which the sheet may be dragged: its measured height goes to [headerHeight] (the sheet's
 * peek height follows it) and its bounds to the behavior's touch area. A tap on it opens the
 * collapsed sheet or collapses the opened one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchSheetHeader(
    interactionSource: MutableInteractionSource,
    behavior: LoSearchAboveMapView.SearchBottomSheetBehavior,
    headerHeight: MutableIntState,
    state: SearchResult
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { size ->
                headerHeight.intValue = size.height
                behavior.touchOffset = Rect(0f, 0f, size.width.toFloat(), size.height.toFloat())
            }
            .clickable(interactionSource = interactionSource, indication = null) {
                when (behavior.state) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED ->
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    BottomSheetBehavior.STATE_EXPANDED ->
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomSheetDefaults.DragHandle()
        Text(
            text = headerTitle(state) ?: stringResource(R.string.search_results),
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        )
        if ((state as? ResultsState)?.isLoading == true) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Second line of a category hit in the results: it names the hit a category, since a category
 * has no place to describe.
 */
@Composable
fun SearchCategoryDescription() {
    Text(
        text = stringResource(R.string.category),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 1
    )
}

/** The searched category's name, the opened hit's name, or null for plain results. */
private fun headerTitle(state: SearchResult): String? = when (state) {
    is ResultsState -> state.category?.name
    is HitDetail -> state.hit?.title
    else -> null
}
