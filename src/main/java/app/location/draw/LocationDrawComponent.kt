package app.location.draw

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The location picker as drawn inside other screens: the same panel as
 * [GetLocationPanelContent.Panel].
 */
object LocationDrawComponent {

    @Composable
    fun drawLocation(
        value: GetLocationValue,
        onChange: (GetLocationValue) -> Unit,
        lightResults: MutableStateFlow<GetLocationValue?>? = null,
        searchParams: SearchParams,
        modifier: Modifier = Modifier
    ) {
        GetLocationPanelContent.Panel(value, onChange, lightResults, searchParams, modifier)
    }
}
