/*
 * Hosts the export task screen, where the ExportMapContentAction view model does the work. When
 * the result event is a ShareContentFile, this fragment shares the file and closes; any other
 * event goes to the base screen.
 */
package app.share2

import androidx.fragment.app.viewModels
import app.compose3.BaseTaskScreen
import o.ClipboardHelper2
import app.ui4.AnalyticsParams
import app.ui4.ElmeVioEvent
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Fragment used to share map content.
 */
class ShareMapContentAsKmzFragment
    : BaseTaskScreen<ShareContentFile, ExportMapContentAction>() {

    /**
     * Viewmodel used as data provider.
     */
    private val viewModel by viewModels<ExportMapContentAction>()
    override fun createViewModel() = viewModel

    /**
     * Analytics.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Share map content as KMZ",
            "ShareMapContentAsKmzFragment", null, null)
    }

    /**
     * Screen title.
     */
    private val title = AnnotatedText(R.string.share_gpx_file)
    // The same AnnotatedText instance is returned on every call.
    override fun createTitle() = title

    override fun handleResult(
        result: ElmeVioEvent
    ) {
        // Only a ShareContentFile is handled here, and the early return keeps the base class from
        // handling it a second time.
        if (result is ShareContentFile) {
            // prepare context before fragment dismiss
            val context = requireActivity()

            // share content
            ClipboardHelper2.shareFile(context, result.file)

            // dismiss current fragment
            dismiss()
            return
        }
        // Every other event type goes to the base screen's handling.
        super.handleResult(result)
    }
}
