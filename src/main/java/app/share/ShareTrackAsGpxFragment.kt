package app.share

import androidx.fragment.app.viewModels
import app.compose3.BaseTaskScreen
import app.share2.ShareContentFile
import app.ui4.AnalyticsParams
import app.ui4.ElmeVioEvent
import app.ui6.AnnotatedText
import o.ClipboardHelper2
import weltatra.android.locus.R

/**
 * Screen that exports one track to a GPX file and shares it.
 *
 * The track comes in the fragment arguments (written by TrackUtils2.saveTrackToBundle), which the
 * view model [ShareTrackAction] reads from its saved state: it exports the track to the export
 * cache and emits a [ShareContentFile], or an error that the base screen shows.
 */
class ShareTrackAsGpxFragment
    : BaseTaskScreen<ShareContentFile, ShareTrackAction>() {

    /**
     * Viewmodel that exports the track.
     */
    private val viewModel by viewModels<ShareTrackAction>()
    override fun createViewModel() = viewModel

    /**
     * Analytics.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Share track as GPX",
            "ShareTrackAsGpxFragment", null, null)
    }

    /**
     * Screen title.
     */
    private val title = AnnotatedText(R.string.share_gpx_file)
    override fun createTitle() = title

    override fun handleResult(
        result: ElmeVioEvent
    ) {
        if (result is ShareContentFile) {
            // the context is taken before the fragment is dismissed
            val context = requireActivity()

            // share the exported file
            ClipboardHelper2.shareFile(context, result.file)

            // dismiss current fragment
            dismiss()
            return
        }
        // errors and other events are handled by the base screen
        super.handleResult(result)
    }
}
