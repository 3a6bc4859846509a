package location

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.location.draw.GetLocationPanelContent
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue

/**
 * Row of an edit form showing a location and letting the user pick another one: the location
 * panel ([GetLocationPanelContent.Panel]) with the search dialog's default parameters.
 */
object GetLocationItem {

    /**
     * @param value the picked location (a [GetLocationValue])
     * @param onChange called with the location the user picked
     */
    @Composable
    fun Content(
        value: Any?,
        onChange: (GetLocationValue) -> Any?,
        modifier: Modifier = Modifier,
    ) {
        GetLocationPanelContent.Panel(
            value = value as GetLocationValue,
            onChange = { picked -> onChange(picked) },
            searchParams = SearchParams(),
            modifier = modifier,
        )
    }
}
