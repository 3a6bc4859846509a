/*
 * Shows attachments full screen in a horizontal pager whose page count and content follow the view
 * model's state flows. The pager starts at the view model's initial position. Each page maps to
 * the attachment at index page minus offset, so pages outside the loaded list stay empty. After
 * each composition the current page is copied into selectedPage, which getSelectedPosition and
 * getSelectedItem read from outside Compose. While the placeholder flag is set, swiping is
 * disabled and the text over each image is hidden.
 */
package app.gallery.model

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.animation.FadeVisibility
import androidx.compose.runtime.collectAsState as collectState
import theme.AppTheme
import app.fullscreen.FullscreenConfig
import app.ui4.AnalyticsParams
import app.ui6.EnabledAction
import app.ui6.LoadingOverlayType
import app.ui6.ContentImage
import app.ui6.RemoteUriImage
import com.dradenia.android.library.attachments.data.Attachment

class GalleryFragment : HiltFragment<GalleryViewModel>() {

    override fun getState() = AnalyticsParams("Gallery", "GalleryFragment", null, null)

    val viewModel by viewModels<GalleryViewModel>()
    override fun createViewModel() = viewModel

    /** Page the pager shows now; -1 until the pager has been composed. */
    private var selectedPage = -1

    /** The shown page, or the initial position while the pager has not been composed yet. */
    fun getSelectedPosition(): Int = if (selectedPage >= 0) selectedPage else viewModel.initialPosition

    /** The attachment on the shown page (pages map to the list shifted by offset), or null. */
    fun getSelectedItem(): Attachment? =
        viewModel.attachments.value.getOrNull(getSelectedPosition() - viewModel.offset)

    @Composable
    override fun createDefaults()
        = FullscreenConfig(1) { _, _ -> }

    @Composable
    override fun setupContent(onNavigateUp: () -> Unit) {
        AppTheme(true) {
            val attachments by viewModel.attachments.collectAsState()
            val attachmentsSize by viewModel.attachmentsSize.collectAsState()
            val showPlaceholder by viewModel.showPlaceholder.collectAsState()

            // pageCount reads the collected size on demand, so the page count follows
            // attachmentsSize changes without new pager state; initialPage applies only when the
            // state is first created.
            val pagerState = rememberPagerState(
                initialPage = viewModel.initialPosition,
                pageCount = { attachmentsSize }
            )
            // Runs after every successful composition and keeps selectedPage in step with the
            // pager; before the first composition it stays -1, and getSelectedPosition falls back
            // to initialPosition.
            SideEffect { selectedPage = pagerState.currentPage }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = !showPlaceholder
            ) { position ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // Example: with offset 3, position 5 shows attachments[2], while positions
                    // below 3 or past the end of the list get null and leave the box empty.
                    attachments.getOrNull(position - viewModel.offset)?.let { AttachmentPage(it) }
                }
            }
        }
    }

    @Composable
    fun BoxScope.AttachmentPage(attachment: Attachment) {
        val showPlaceholder = viewModel.showPlaceholder.collectState()
        val url = attachment.url
        // The lambda ignores its argument and returns the live placeholder flag; keying remember
        // on the State object reuses the lambda while that object stays the same.
        val onImageState = remember(showPlaceholder) { { _: Any? -> showPlaceholder.value } }
        ContentImage(
            RemoteUriImage(url, LoadingOverlayType.CIRCULAR_PROGRESS_INDICATOR, EnabledAction(onImageState)),
            modifier = Modifier.fillMaxSize()
        )
        // content over the image is hidden while the placeholder is shown
        FadeVisibility(
            !showPlaceholder.value,
            Modifier.fillMaxSize().align(Alignment.Center)
        ) {
            Text(text = attachment.url.orEmpty())
        }
    }
}
