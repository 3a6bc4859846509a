package app.elnevia

import androidx.compose.foundation.clickable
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
import androidx.fragment.app.viewModels
import app.context.IntentHelper
import app.context.ResourceUtils
import app.dialog.BaseViewModelFragment
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import o.ClipboardHelper2
import ui.AppButton
import ui.CloseButton
import ui.ErrorMessage
import ui.ProgressWithLabel
import ui.TaskScaffold
import weltatra.android.locus.R

/**
 * Sheet that shares the three-word address (elnevia) of a point. ActionRunner (share action 19)
 * opens it with the point under "point", the key that [LocationViewModel] reads (without a point
 * the map centre is taken); the view model resolves the location's three words into its
 * [LocationViewModel.eventChannel].
 *
 * From its callers (the compiled content and button lambdas of this sheet: ComposeContentLambda
 * kind 23, DispatchTask kinds 20 and 21, ViewModelAction): while the words load, the sheet shows
 * the progress; on error, the error and a close button. With the words, it shows them ("///a.b.c")
 * with a copy button, a link to the service's site, and the bottom bar offers "share" (the
 * words' link, then the sheet closes) and "close".
 */
class W3wShareFragment : BaseViewModelFragment<LocationViewModel>() {

    // from its callers: DispatchingFunction case 21 is this fragment's viewModels() factory lambda
    private val viewModel = viewModels<LocationViewModel>()

    override fun createViewModel(): LocationViewModel = viewModel.value

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Share, W3W", "W3wShareFragment", null, null)

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val state: FileItem = createViewModel().eventChannel.collectAsState().value
        TaskScaffold(
            {
                Text(
                    AnnotatedText(R.string.elnevia).value,
                    Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    style = MaterialTheme.typography.titleLarge
                )
            },
            {
                if (state is ResourceSuccess) {
                    CloseButton(onClose)
                    AppButton(text = AnnotatedText(R.string.share)) {
                        shareWords(words(state))
                    }
                } else {
                    CloseButton(onClose)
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
                    is ResourceSuccess -> renderWords(words(state))
                    else -> Unit
                }
            }
        }
    }

    /** The three words with their copy button, and the link to the service's site. */
    @Composable
    fun renderWords(words: Array<String>) {
        val address = "///" + words.joinToString(".")
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                address,
                Modifier.weight(1f).padding(end = 16.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // as DispatchTask kind 20: the words go to the clipboard
            IconButton(onClick = { ClipboardHelper2.copy(requireContext(), address) }) {
                Icon(painterResource(R.drawable.ic_clipboard), contentDescription = null)
            }
        }
        // as ViewModelAction's other kind: the service's site
        Text(
            "elnevia.com",
            Modifier
                .clickable { ClipboardHelper2.openUrl(requireContext(), "https://elnevia.com/") }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Shares the words' link, as DispatchTask kind 21 does: the app's name and the service's name as
     * the subject, the link as the text; then the sheet closes.
     */
    fun shareWords(words: Array<String>) {
        val subject = ResourceUtils.getStringRes(R.string._app_name) + " - " +
                ResourceUtils.getStringRes(R.string.elnevia)
        val link = "https://w3w.co/" + words.joinToString(".")
        IntentHelper.shareText(
            requireActivity(), subject, link,
            ResourceUtils.getStringRes(R.string.share_screen_center_location)
        )
        dismiss()
    }

    /** The three words of a loaded address (DispatchTask kind 21 reads them so). */
    @Suppress("UNCHECKED_CAST")
    private fun words(state: ResourceSuccess): Array<String> = state.data as Array<String>
}
