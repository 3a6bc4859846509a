/*
 * Loads the report options for the device language when created, then switches the screen from
 * LOADING to FORM. Submitting sends the selected option's code, the typed reason and the saved
 * "id" argument. Every outcome (load failure, submit success or submit failure) shows a
 * notification and then sends the default event. Both coroutines read and write the same state
 * flows, so a submit is only valid after the options have loaded.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.reportReview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import com.dradenia.android.library.drariNoV2.R
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReportReviewViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val interstitialReportUseCase: InterstitialReportUseCase,
    private val rewardedReportUseCase: RewardedReportUseCase,
) : BaseViewModel() {

    /**
     * Position in items of the chosen option; it starts at the first entry.
     */
    val selectedIndex = MutableStateFlow(0)
    val reason = MutableStateFlow("")
    val items = MutableStateFlow(emptyList<ReportItem>())
    val state = MutableStateFlow(ViewState.LOADING)

    enum class ViewState {
        LOADING,
        FORM,
    }

    init {
        submitInterstitialReport()
    }

    private fun submitInterstitialReport() {
        viewModelScope.launch {
            state.value = ViewState.LOADING

            val result = interstitialReportUseCase(
                InterstitialReport(Locale.getDefault().language),
            )

            when (result) {
                is ReportResult.Success -> {
                    items.value = result.items
                    state.value = ViewState.FORM
                }

                is ReportResult.Failure -> {
                    ReportNotifier.showError(result.error)
                    // The FORM state is never reached on this path, so state stays LOADING.
                    this@ReportReviewViewModel.sendDefaultEvent()
                }
            }
        }
    }

    fun submitRewardedReport() {
        viewModelScope.launch {
            state.value = ViewState.LOADING

            val result = rewardedReportUseCase(
                RewardedReport(
                    uuid = savedStateHandle.get<String>("id").orEmpty(),
                    code = items.value[selectedIndex.value].code,
                    reason = reason.value,
                ),
            )

            when (result) {
                is ReportResult.Success -> {
                    ReportNotifier.showMessage(
                        R.string.process_successful.stringResource(),
                    )
                    // Success and failure both end with the same default event.
                    this@ReportReviewViewModel.sendDefaultEvent()
                }

                is ReportResult.Failure -> {
                    ReportNotifier.showError(result.error)
                    this@ReportReviewViewModel.sendDefaultEvent()
                }
            }
        }
    }
}
