/*
 * Shows a dialog confirming deletion of a photo, driven by the state flow of an ItemViewModel.
 * setupContent collects that state. In EmptyRoute it shows a delete question and a confirm button
 * that calls deletePhoto. Any other state shows a photo placeholder with no buttons. getState
 * gives fixed analytics values.
 */
package app.fragment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.ui4.AnalyticsParams
import ui.AppText
import app.widgets.DialogButtons
import app.widgets.DialogScaffold
import app.widgets.DialogTitle
import app.widgets.PhotoPlaceholder
import app.ui6.AnnotatedText
import app.fragment.EmptyRoute
import weltatra.android.locus.R

/**
 * Fragment asking the user to confirm deletion of a BravaLio photo.
 */
class DeleteBravaLioPhotoFragment : HiltFragment<ItemViewModel>() {

    /**
     * viewModels() scopes this to the fragment and creates it on first access; createViewModel
     * returns this same instance to the base class.
     */
    val modelNode: ItemViewModel by viewModels()

    override fun createViewModel() = modelNode

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // Reading state.value recomposes the dialog on each emission, so buttons and content
        // switch together.
        val state = modelNode.state.collectAsState()
        DialogScaffold(
            title = { DialogTitle(AnnotatedText(R.string.delete)) },
            // buttons are offered only once the state is ready
            buttons = if ((state.value as? EmptyRoute) == null) {
                // Outside EmptyRoute the scaffold gets null buttons, so no confirm action is
                // offered.
                null
            } else {
                { DialogButtons(onConfirm = modelNode::deletePhoto) }
            },
            content = { padding ->
                if (state.value is EmptyRoute) {
                    // Shown only in EmptyRoute; any other state falls through to the placeholder.
                    DeleteQuestion(padding)
                } else {
                    PhotoIcon(padding)
                }
            },
        )
    }

    @Composable
    fun DeleteQuestion(padding: PaddingValues) {
        // Applies the scaffold's inner padding first, then 16 dp on every side of the full-width
        // text.
        AppText(
            AnnotatedText(R.string.do_you_really_want_to_delete_photo),
            modifier = Modifier.padding(padding).fillMaxWidth(1f).padding(16.dp),
        )
    }

    @Composable
    fun PhotoIcon(padding: PaddingValues) {
        PhotoPlaceholder(
            modifier = Modifier.padding(padding)
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
        )
    }

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Delete bravalio photo",
        "DeleteBravaLioPhotoFragment"
    )

}
