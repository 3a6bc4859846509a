/*
 * Loads report reasons for the device language when created, then holds the form's editable state
 * and the LOADING/FORM flag that the fragment observes. submit() sends the review id from the
 * saved state, the selected reason's id and the details text, then reports the outcome with a
 * toast. Both outcomes of submit end with sendDefaultEvent. If loading fails, the state stays
 * LOADING, the error is shown and the default event is sent.
 */
package app.fragment2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.resource.BackupError
import app.resource.BackupSuccess
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.drarino.request.Reason
import app.drarino.request.ReportReasonsRequest
import app.drarino.request.ReportReviewRequest
import app.locus.intents.ApiRequestHandler
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R

class ReportReviewViewModel(
        val savedStateHandle: SavedStateHandle,
        val loadRepository: ApiRequestHandler,
        val submitRepository: ApiRequestHandler
) : EventViewModel() {
    val details = MutableStateFlow("")
    /**
     * Index into reasons, starting at the first entry.
     */
    val selectedReasonIndex = MutableStateFlow(0)
    val reasons = MutableStateFlow(listOf<Reason>())
    /**
     * Starts as LOADING so the fragment shows the spinner before the init request finishes.
     */
    val state = MutableStateFlow(FormState.LOADING)

    init {
        viewModelScope.launch {
            state.value = FormState.LOADING
            // Sends only the language code of the default locale, for example "en" for English in
            // any region.
            val result = loadRepository.runInBackground(ReportReasonsRequest(Locale.getDefault().language))
            when (result) {
                is BackupSuccess -> {
                    reasons.value = result.data as List<Reason>
                    state.value = FormState.FORM
                }
                is BackupError -> {
                    Toaster.showError(result.error)
                    sendDefaultEvent()
                }
            }
        }
    }

    fun submit() {
        viewModelScope.launch {
            // Switching to LOADING disables the submit bar until this request returns.
            state.value = FormState.LOADING
            val result = submitRepository.runInBackground(
                ReportReviewRequest(
                    savedStateHandle.get<String>("id") ?: "",
                    reasons.value[selectedReasonIndex.value].id,
                    details.value
                )
            )
            when (result) {
                is BackupSuccess -> {
                    val message = ResourceUtils.getString(R.string.process_successful)
                    val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                    toast.text = message
                    toast.show(0L)
                    sendDefaultEvent()
                }
                is BackupError -> {
                    Toaster.showError(result.error)
                    sendDefaultEvent()
                }
            }
        }
    }
}
