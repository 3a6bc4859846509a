/*
 * Drives a report-review form. On creation it loads the selectable reasons for the device language
 * and switches to FORM. submitReview then sends the point id, the chosen reason's slug and the
 * typed text. Both calls show LOADING while waiting, and either call leaves the screen through the
 * default event on error.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.reportReview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReportReviewViewModel @Inject constructor(
    private val handle: SavedStateHandle,
    private val loadUseCase: LoadReviewFormUseCase,
    private val submitUseCase: SubmitReviewUseCase
) : BaseViewModel() {

    val items = MutableStateFlow<List<Reason>>(emptyList())
    /**
     * submitReview reads items at this index, so it must stay within the loaded list.
     */
    val selectedIndex = MutableStateFlow<Int>(0)
    val reviewText = MutableStateFlow<String>("")
    val state = MutableStateFlow<ScreenState>(ScreenState.LOADING)

    init {
        loadForm()
    }

    private fun loadForm() {
        viewModelScope.launch {
            state.value = ScreenState.LOADING

            // Only the language code is sent, for example "en" for an en_US locale.
            val locale = Locale.getDefault().language
            val result = loadUseCase(LoadReviewFormParams(locale))

            if (result is NetworkResult.Success) {
                items.value = result.data
                state.value = ScreenState.FORM
            } else if (result is NetworkResult.Error) {
                // form can't be shown without reasons, so leave the screen
                MessageUtils.showError(result.exception)
                sendDefaultEvent()
            }
        }
    }

    fun submitReview() {
        viewModelScope.launch {
            state.value = ScreenState.LOADING

            // A missing "id" argument becomes an empty point id instead of failing here.
            val pointId = handle.get<String>("id") ?: ""
            val selectedReason = items.value[selectedIndex.value].slug
            val text = reviewText.value
            val result = submitUseCase.invoke(SubmitReviewParams(pointId, selectedReason, text))

            // Success and error both fire the default event, so the form is not shown again after
            // submitting.
            if (result is NetworkResult.Success) {
                MessageUtils.showInfo(ResUtils.getString(com.dradenia.android.library.drariNoOnline.R.string.process_successful))
                sendDefaultEvent()
            } else if (result is NetworkResult.Error) {
                MessageUtils.showError(result.exception)
                sendDefaultEvent()
            }
        }
    }

    /**
     * LOADING covers both the form fetch and the submission.
     */
    enum class ScreenState {
        LOADING, FORM
    }
}
