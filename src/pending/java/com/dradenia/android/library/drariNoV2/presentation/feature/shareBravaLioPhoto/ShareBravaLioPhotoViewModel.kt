/*
 * Builds a photo URL from saved-state ids and loads it through the share repository as soon as the
 * ViewModel is created. On success it dispatches a share request carrying the loaded value. On
 * failure it notifies the user and sends the default event.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.shareBravaLioPhoto

import javax.inject.Inject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.dradenia.locus.utils.ResourceUtils.getString

/**
 * Load and deliver to system.
 */
class ShareBravaLioPhotoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: ShareRepository
) : BaseViewModel() {

    /**
     * Both keys are required: the non-null assertions throw if either is missing. bravalio_id is
     * read as any Number and widened to Long.
     */
    val id: String = savedStateHandle["id"]!!
    val bravalioId: Long = savedStateHandle.get<Number>("bravalio_id")!!.toLong()

    init {
        // Produces <base>/poi_img/<bravalioId>/<id>, and addPathSegment percent-encodes each
        // segment. toHttpUrl throws if the base string is not an http or https URL.
        val url = getString(com.dradenia.android.library.dbDataSync.R.string.dds_uri_web).toHttpUrl().newBuilder().apply {
            addPathSegment("poi_img")
            // With bravalioId 42 and id "a b", the path ends in poi_img/42/a%20b.
            addPathSegment("$bravalioId")
            addPathSegment(id)
        }.build().toString()

        viewModelScope.launch {
            when (val result = repository.load(url)) {
                is DataResult.Success -> dispatchEvent(ShareRequest(result.value as String))
                is DataResult.Failure -> {
                    // The failure is reported first, then the default event is sent.
                    ErrorNotifier.notifyFailure()

                    sendDefaultEvent()
                }
            }
        }
    }
}
