/*
 * Loads a list of segments when the view model is created and later sends a report built from the
 * chosen segment and the typed description. loadSegments passes the device language to
 * callback.authenticate and, on success, fills segments and moves status to DONE. submitReport
 * collects the session user key, the "report_id" value from utc, the selected segment's id and the
 * description, then hands them to saAgent.submit. Both paths report errors through Notifier and
 * end with sendDefaultEvent.
 */
package com.dradenia.locus.basic.features.bravaLioPhoto.report

import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.Locale
import javax.inject.Inject
import com.dradenia.locus.utils.ResourceUtils

class ReportBravaLioViewModel @Inject constructor(
    private val utc: UtcProvider,
    private val callback: AuthCallback,
    private val saAgent: ReportSender
) : BaseViewModel() {

    // UI STATE
    val description = MutableStateFlow("")
    val selectedIndex = MutableStateFlow(0)

    val segments = MutableStateFlow<List<Segment>>(emptyList())

    /**
     * Starts as LOADING, so the screen waits for the first load; a failed load leaves it at
     * LOADING.
     */
    val status = MutableStateFlow(LoPhotoStatus.LOADING)

    init {
        loadSegments()
    }

    // ----------------------------------------
    // LOAD SEGMENTS
    // ----------------------------------------
    private fun loadSegments() {
        viewModelScope.launch {
            status.value = LoPhotoStatus.LOADING

            // Only the language code of the default locale is sent, for example "de" for a German
            // locale.
            val lang = Locale.getDefault().language
            val req = AuthRequest(language = lang)

            when (val result = callback.authenticate(req)) {
                is SaResult.Success -> {
                    segments.value = result.data
                    status.value = LoPhotoStatus.DONE
                }

                is SaResult.Error -> {
                    Notifier.showError(result.throwable)
                    sendDefaultEvent()
                }

                else -> {}
            }
        }
    }

    // ----------------------------------------
    // SUBMIT REPORT
    // ----------------------------------------
    fun submitReport() {
        viewModelScope.launch {
            status.value = LoPhotoStatus.LOADING

            // Without a current session the user key is empty; a missing "report_id" likewise
            // becomes an empty string.
            val userKey = SessionManager.currentSession(false)?.userKey ?: ""
            val reportId = utc.get("report_id") as String? ?: ""
            // Indexes the list directly, so submitting before segments load or with selectedIndex
            // out of range throws IndexOutOfBoundsException; with three segments only 0 to 2 work.
            val segmentKey = segments.value[selectedIndex.value].id
            val text = description.value

            val req = ReportRequest(
                userKey = userKey,
                reportId = reportId,
                segmentKey = segmentKey,
                reportData = text
            )

            when (val result = saAgent.submit(req)) {
                is SaResult.Success -> {
                    Notifier.showToast(ResourceUtils.getString(R.string.process_successful))
                    // On success status is not set back to DONE; the toast and the default event
                    // end the flow.
                    sendDefaultEvent()
                }

                is SaResult.Error -> {
                    Notifier.showError(result.throwable)
                    sendDefaultEvent()
                }

                else -> {}
            }
        }
    }
}
