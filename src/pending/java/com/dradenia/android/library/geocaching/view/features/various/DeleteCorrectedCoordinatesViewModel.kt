/*
 * Deletes the corrected coordinates of the cache whose code is read from the saved state, then
 * navigates back on success or shows the returned error on failure.
 */
package com.dradenia.android.library.geocaching.view.features.various

import com.dradenia.android.library.geocaching.domain.model.CorrectedCoordinatesResult
import com.dradenia.android.library.geocaching.domain.repository.CorrectedCoordinatesDeleter
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class DeleteCorrectedCoordinatesViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val deleter: CorrectedCoordinatesDeleter
) : BaseViewModel<Unit>() {

    init {
        initialize()
    }

    override suspend fun execute(scope: CoroutineScope) {
        state.setLoading()
        // A missing cacheCode turns into an empty string, which is still passed to the deleter
        // rather than stopping the call.
        val gcCode = savedStateHandle.get<String>("cacheCode").orEmpty()
        when (val result = deleter.delete(gcCode = gcCode)) {
            is CorrectedCoordinatesResult.Success -> sendEvent(UiEvent.NavigateBack())
            is CorrectedCoordinatesResult.Failure -> state.showError(result.error)
        }
    }
}
