/*
 * Uploads corrected coordinates for one cache by reading its code, latitude and longitude from the
 * saved state and wrapping them in an upsert request, then navigates back on success or shows the
 * returned error on failure.
 */
package com.dradenia.android.library.geocaching.view.features.various

import com.dradenia.android.library.geocaching.domain.model.GcCoordinates
import com.dradenia.android.library.geocaching.domain.model.UpsertCorrectedCoordinates
import com.dradenia.android.library.geocaching.domain.model.CorrectedCoordinatesResult
import com.dradenia.android.library.geocaching.domain.repository.CorrectedCoordinatesUploader
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class UploadCorrectedCoordinatesViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val uploader: CorrectedCoordinatesUploader
) : BaseViewModel<Unit>() {

    init {
        initialize()
    }

    override suspend fun execute(scope: CoroutineScope) {
        state.setLoading()
        // A missing cacheCode is sent as an empty reference code.
        val gcCode = savedStateHandle.get<String>("cacheCode").orEmpty()
        // Absent coordinates default to 0.0 instead of failing, so a state holding only latitude
        // 48.1 uploads (48.1, 0.0).
        val latitude = savedStateHandle.get<Double>("latitude") ?: 0.0
        val longitude = savedStateHandle.get<Double>("longitude") ?: 0.0
        val gcCoordinates = GcCoordinates(latitude = latitude, longitude = longitude)

        when (val result = uploader.upload(
            upsertCorrectedCoordinates = UpsertCorrectedCoordinates(
                referenceCode = gcCode,
                coordinates = gcCoordinates
            )
        )) {
            is CorrectedCoordinatesResult.Success -> sendEvent(UiEvent.NavigateBack())
            is CorrectedCoordinatesResult.Failure -> state.showError(result.error)
        }
    }
}
