package app.location.draw

import androidx.lifecycle.ViewModel
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of one [com.dradenia.locus.features.getLocation.panel.GetLocationPanelView]: the chosen
 * location, the search state handed to the search dialog and the result the dialog returned but
 * the panel has not handed on yet.
 */
class GetLocationPanelViewModel : ViewModel() {

    /** Currently chosen location; an empty source id means nothing was chosen yet. */
    val result = MutableStateFlow(GetLocationValue())

    /** Parameters the search dialog is opened with. */
    val searchState = MutableStateFlow(SearchParams())

    /**
     * Result delivered by the search dialog and not yet published. It lives here rather than in
     * the composition, so a result that arrives while the view is being rebuilt is not lost.
     */
    val lightResults = MutableStateFlow<GetLocationValue?>(null)
}
