/*
 * Uploads corrected coordinates for one cache once, when the view model is created. The cache
 * code, latitude and longitude are read from saved state and wrapped into an
 * UpsertCorrectedCoordinates request, which is sent through the repository. A BackupSuccess
 * becomes a Success event for the screen; a BackupError is set as an error on the event channel.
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
import com.dradenia.android.library.geocaching.domain.model.GcCoordinates
import com.dradenia.android.library.geocaching.domain.model.UpsertCorrectedCoordinates
import kotlinx.coroutines.CoroutineScope

class UploadCorrectedCoordinatesViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val correctionRepository: CorrectedCoordinatesRepository
) : ScopedViewModel() {

    init {
        launchInScope()
    }


    override suspend fun runInScope(scope: CoroutineScope) {
        // Loading is shown before the arguments are read, so the screen shows progress for the
        // whole call.
        eventChannel2.showLoading()

        val cacheCode = savedStateHandle.get<String>("cacheCode").orEmpty()
        // A missing latitude or longitude defaults to 0.0, so the request is still sent with that
        // value rather than failing here.
        val latitude = savedStateHandle.get<Double>("latitude") ?: 0.0
        val longitude = savedStateHandle.get<Double>("longitude") ?: 0.0

        val correctedCoordinates = UpsertCorrectedCoordinates(
            referenceCode = cacheCode,
            coordinates = GcCoordinates(
                latitude = latitude,
                longitude = longitude
            )
        )

        val result = correctionRepository.upsertCorrectedCoordinates(correctedCoordinates)
        when (result) {
            is BackupSuccess -> dispatchEvent(Success())
            is BackupError -> eventChannel2.setError(result.error)
        }
    }
}
