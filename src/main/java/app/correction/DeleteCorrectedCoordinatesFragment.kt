/*
 * Runs the deletion of a cache's corrected coordinates as a task screen. The base screen drives
 * the view model returned by createViewModel and shows the working title. It passes each result
 * event to handleResult, which adds a short toast on success before handing the event on.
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
 * Fragment that removes corrected coordinates from a specific cache.
 */
class DeleteCorrectedCoordinatesFragment : BaseTaskScreen<Unit, DeleteCorrectedCoordinatesViewModel>() {

    /**
     * The viewModels delegate creates the view model on first access and keeps it for this
     * fragment's lifetime, so createViewModel always returns the same instance.
     */
    private val viewModel by viewModels<DeleteCorrectedCoordinatesViewModel>()
    override fun createViewModel() = viewModel

    override fun createTitle(): AnnotatedText =
        AnnotatedText(R.string.working)

    override fun handleResult(event: ElmeVioEvent) {
        // Only a Success event adds the toast; every event, success or not, still reaches the base
        // handler afterwards.
        if (event is Success) {
            Toaster.showShort(R.string.process_successful)
        }
        super.handleResult(event)
    }

    override fun getState() = AnalyticsParams(
        "Delete corrected coordinates",
        "DeleteCorrectedCoordinatesFragment",
        null,
        null
    )
}
