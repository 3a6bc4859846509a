/*
 * Builds a Compose screen for adding content: a list with a header, back and add callbacks, and a
 * body lambda. It also supplies a lazily created view model, cast to MyLibraryViewModel when the
 * base class asks for it.
 */
package app.folder

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import app.dialog.BaseViewModelFragment
import app.library.MyLibraryViewModel
import app.wms.tiles.ActionFunction
import app.ui4.AnalyticsParams
import app.ui6.ItemListWithHeader
import app.mapoverlay.ComposeLambda

class AddContentFragment : BaseViewModelFragment<MyLibraryViewModel>() {

    private val viewModel by lazy(ActionFunction(this, 15))

    override fun createViewModel(): MyLibraryViewModel = viewModel as MyLibraryViewModel

    override fun getState(): AnalyticsParams = AnalyticsParams("Add content", "AddContentFragment")

    @Composable
    override fun setupContent(content: () -> Unit) {
        // The scroll position is remembered across recompositions and handed to the list, so
        // redraws keep the user's place.
        val listState = rememberLazyListState()
        ItemListWithHeader(
            onBackClicked = AddMapsBackAction(this, 0),
            onAdd2Clicked = AddMapsBackAction(this, 1),
            state = listState,
            body = ComposeLambda(this, 13)
        )
    }
}
