/*
 * Loads a list of photos for the device language as soon as the view model is created, then lets
 * the screen pick one by index and type a description before submitting a report. The load result
 * fills photos, and submit later reads photos, selectedIndex and description to build the request.
 * Both load and submit set state to LOADING first; only a successful load sets DONE. Every failure
 * is logged and ends with sendDefaultEvent, and so does a successful submit.
 */
package com.dradenia.locus.basic.features.reportBravaLioPhoto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.Locale
import javax.inject.Inject

class ReportBravaLioViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val repository: PointRepository,
    private val sender: ReportSender
) : BaseViewModel() {

    /**
     * Index into photos; it starts at 0, so submit sends the first photo unless the screen changes
     * it.
     */
    val selectedIndex = MutableStateFlow(0)
    val description = MutableStateFlow("")

    val photos = MutableStateFlow<List<PointPhoto>>(emptyList())
    val state = MutableStateFlow(ReportState.LOADING)

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            state.value = ReportState.LOADING

            // The language code, for example "en", is sent so the repository returns points for
            // that language.
            val locale = Locale.getDefault().language
            when (val result = repository.fetchPoints(PointsRequest(locale))) {
                is RepositoryResult.Success -> {
                    photos.value = result.data
                    state.value = ReportState.DONE
                }

                is RepositoryResult.Error -> {
                    ErrorLog.report(result.error)
                    sendDefaultEvent()
                }
            }
        }
    }

    fun submit() {
        viewModelScope.launch {
            state.value = ReportState.LOADING

            // Falls back to an empty user name when there is no session or no login.
            val userName = Session.read(false)?.login ?: ""
            // The point id comes from the saved-state key "report_id" and is empty if the key is
            // missing.
            val poi = savedStateHandle.get<String>("report_id") ?: ""
            // Requires photos to be loaded and selectedIndex to be within its bounds when submit
            // runs.
            val photo = photos.value[selectedIndex.value].fileName

            val reportRequest =
                ReportRequest(
                    userName = userName,
                    poi = poi,
                    photo = photo,
                    description = description.value
                )

            when (val result = sender.send(reportRequest)) {
                is RepositoryResult.Success -> {
                    // Only a successful send shows the toast.
                    Toaster.show(Strings.get(R.string.process_successful))
                    sendDefaultEvent()
                }

                is RepositoryResult.Error -> {
                    ErrorLog.report(result.error)
                    sendDefaultEvent()
                }
            }
        }
    }

}
