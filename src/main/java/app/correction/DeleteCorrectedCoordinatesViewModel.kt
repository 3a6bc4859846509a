/*
 * Deletes the corrected coordinates of one cache as soon as the view model is created. The cache
 * code comes from the saved state. The repository result becomes either a Success event for the
 * screen or an error on the event channel.
 */
package app.correction

import androidx.lifecycle.SavedStateHandle
import app.compose3.ScopedViewModel
import app.compose3.Success
import app.form.setError
import app.form.showLoading
import app.geocaching.CorrectedCoordinatesRepository
import app.resource.BackupError
import app.resource.BackupSuccess
import kotlinx.coroutines.CoroutineScope

class DeleteCorrectedCoordinatesViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val correctionRepository: CorrectedCoordinatesRepository
) : ScopedViewModel() {

    init {
        // Starting from init runs the deletion once per view model instance, so a retained view
        // model does not repeat it.
        launchInScope()
    }

    override suspend fun runInScope(scope: CoroutineScope) {
        eventChannel2.showLoading()
        // A missing cacheCode argument becomes an empty string instead of failing here.
        val cacheCode = savedStateHandle.get<String>("cacheCode").orEmpty()
        val result = correctionRepository.deleteCorrectedCoordinates(cacheCode)
        when (result) {
            is BackupSuccess -> dispatchEvent(Success())
            is BackupError -> eventChannel2.setError(result.error)
        }
    }
}
