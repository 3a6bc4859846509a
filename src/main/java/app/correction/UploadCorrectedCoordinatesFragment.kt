/*
 * Runs the upload of a cache's corrected coordinates as a task screen. The base screen drives the
 * view model returned by createViewModel and shows the working title. Each result event goes
 * through handleResult, which shows a short success toast before passing the event to the base
 * handler.
 */
package app.correction

import androidx.fragment.app.viewModels
import app.compose3.Success
import app.compose3.BaseTaskScreen
import app.dialog.EventViewModel
import app.ui4.AnalyticsParams
import app.ui4.ElmeVioEvent
import app.toast.Toaster
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Fragment that uploads corrected coordinates for a cache.
 */
class UploadCorrectedCoordinatesFragment : BaseTaskScreen<Unit, UploadCorrectedCoordinatesViewModel>() {

    private val viewModel by viewModels<UploadCorrectedCoordinatesViewModel>()
    override fun createViewModel() = viewModel

    override fun createTitle(): AnnotatedText =
        AnnotatedText(R.string.working)

    override fun handleResult(event: ElmeVioEvent) {
        // Only Success adds the toast; errors and other events go straight to the base handling
        // below.
        if (event is Success) {
            Toaster.showShort(R.string.process_successful)
        }
        super.handleResult(event)
    }

    override fun getState() = AnalyticsParams(
        "Upload corrected coordinates",
        "UploadCorrectedCoordinatesFragment",
        null,
        null
    )
}
