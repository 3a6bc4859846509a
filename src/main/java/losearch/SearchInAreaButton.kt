package losearch

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.search5.ResultsState
import app.search5.SearchResult
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle
import app.ui6.ComponentsKt
import theme.LocalAppColors
import weltatra.android.locus.R

/**
 * The "search this area" button over the map (as the search screen's Java drawing code draws it): an
 * outlined button on the sheet's background colour at the bottom centre, lifted above the part of
 * the results sheet that is shown (the sheet's slide offset of the height, plus 4 dp; 4 dp when
 * [state] holds no results sheet). A click goes to [onClick].
 */
@Composable
fun SearchInAreaButton(state: SearchResult, onClick: () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        val slideOffset = (state as? ResultsState)?.bottomSheetSlideOffset ?: 0f
        // The outline and label keep the outlined style's colours; only the fill is the sheet's.
        val colors = ButtonDefaults.outlinedButtonColors(containerColor = LocalAppColors.current.surface)
        ComponentsKt.styledButton(
            ButtonStyle.OUTLINED, null, AnnotatedText(R.string.search_this_area), null, false, true,
            colors, 0f, 0, Modifier.padding(bottom = maxHeight * slideOffset + 4.dp), onClick,
            currentComposer, 0, 0, 0
        )
    }
}
