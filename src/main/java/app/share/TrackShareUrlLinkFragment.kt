package app.share

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.context.IntentHelper
import app.dialog.BaseViewModelFragment
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ButtonStyle
import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy
import o.ClipboardHelper2
import ui.AppButton
import ui.CloseButton
import ui.ErrorMessage
import ui.ProgressWithLabel
import ui.TaskScaffold
import weltatra.android.locus.R

/**
 * Dialog that manages the shared URL of one track. TrackMenuHandler opens it through
 * ShareDialogLambda (kind 0) with the track id in the arguments under "trackId", the key that
 * [TrackShareViewModel] reads.
 *
 * The view model (ViewModelFactory kind 0) creates the track's shared URL, or rebuilds it when the
 * track is already shared, and reports the privacy it reached in its progress state. While it
 * works, the dialog shows its progress; on error, the error and a close button. When the track is
 * shared by URL, the URL shows with a copy button, and the bottom bar offers "share" (the URL as
 * text) and "sharing disable". When it is private, the bottom bar offers "sharing enable".
 */
class TrackShareUrlLinkFragment : BaseViewModelFragment<TrackShareViewModel>() {

    /** The view model of the shared track (ViewModelFactory kind 0 builds it from the arguments). */
    val viewModel: TrackShareViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this, 0))[TrackShareViewModel::class.java]
    }

    override fun createViewModel(): TrackShareViewModel = viewModel

    /** Id of the shared track. */
    val trackId: Long
        get() = requireArguments().getLong(TrackShareViewModel.TRACK_ID)

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Track share URL", "TrackShareUrlLinkFragment", null, null)

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val state: FileItem = viewModel.progress2.collectAsState().value
        TaskScaffold(
            {
                Text(
                    AnnotatedText(R.string.share).value,
                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    style = MaterialTheme.typography.titleLarge
                )
            },
            {
                when {
                    state is ResourceSuccess && state.item == SharePrivacy.SHARED_URL -> {
                        AppButton(ButtonStyle.TEXT, AnnotatedText(R.string.sharing_disable)) {
                            viewModel.share(SharePrivacy.PRIVATE)
                        }
                        AppButton(text = AnnotatedText(R.string.share)) {
                            IntentHelper.shareTextMessage(requireActivity(), viewModel.shareUrl)
                        }
                    }
                    state is ResourceSuccess -> {
                        CloseButton(onClose)
                        AppButton(text = AnnotatedText(R.string.sharing_enable)) {
                            viewModel.share(SharePrivacy.SHARED_URL)
                        }
                    }
                    else -> CloseButton(onClose)
                }
            }
        ) { padding ->
            Column(Modifier.padding(padding)) {
                when (state) {
                    is ResourceLoading -> ProgressWithLabel(
                        state.progress,
                        label = state.message?.let { AnnotatedText(it.toString()) }
                    )
                    is ResourceError -> ErrorMessage(state.error)
                    is ResourceSuccess -> if (state.item == SharePrivacy.SHARED_URL) {
                        renderSharedUrlState()
                    } else {
                        renderPrivateState()
                    }
                    else -> Unit
                }
            }
        }
    }

    /** The shared URL with its copy button. */
    @Composable
    fun renderShareUrlLink() {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(viewModel.shareUrl, Modifier.weight(1f).padding(end = 16.dp))
            IconButton(onClick = { ClipboardHelper2.copy(requireContext(), viewModel.shareUrl) }) {
                Icon(painterResource(R.drawable.ic_clipboard), contentDescription = null)
            }
        }
    }

    /** Content of the URL-shared state: the link. */
    @Composable
    fun renderSharedUrlState() {
        renderShareUrlLink()
    }

    /** Content of the private state: the track has no link; the bottom bar offers to share it. */
    @Composable
    fun renderPrivateState() {
        Text(
            AnnotatedText(R.string.sharing_enable).value,
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
