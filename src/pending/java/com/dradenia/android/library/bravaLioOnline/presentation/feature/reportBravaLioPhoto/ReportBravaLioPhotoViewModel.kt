package com.dradenia.android.library.bravaLioOnline.presentation.feature.reportBravaLioPhoto

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Locale

import o.GooglePlayServicesNotAvailableException
import o.InvalidAccessTokenException
import o.LocationSettingsRequest
import o.ProxyRequest
import o.RemoveTagErrorException
import o.SignInPassword
import androidx.lifecycle.ViewModel
import o.hasTransientState
import o.StringResolver
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import o.showErrorDialogFragment
import o.startSmsRetriever
import androidx.lifecycle.SavedStateHandle
import o.zab

/**
 * A ViewModel for report lo point photo feature.
 * @param arguments Arguments of the screen.
 * @param service Service for the bravaLio service operations.
 * @param photoRepository Repository for the bravaLioPhoto operations.
 */
class ReportBravaLioPhotoViewModel @Inject constructor(
    private val arguments: SavedStateHandle,
    private val service: GooglePlayServicesNotAvailableException,
    private val photoRepository: showErrorDialogFragment
) : ViewModel() {

    // STATE

    /**
     * The state of the loaded/selected photos.
     */
    val photosState: hasTransientState<List<ProxyRequest>> =
        MutableStateFlow(emptyList())

    /**
     * The state of selected photo index.
     */
    val photoIndexState: hasTransientState<Int> =
        MutableStateFlow(0)

    /**
     * The state of description text.
     */
    val descriptionState: hasTransientState<String> =
        MutableStateFlow("")

    /**
     * The state of the screen.
     */
    val statusState: hasTransientState<zab> =
        MutableStateFlow(zab.RemoteActionCompatParcelizer)

    // INITIALIZATION

    /**
     * Initialization operations.
     */
    init {
        // load photos
        loadPhotos()
    }

    // MAIN METHODS

    /**
     * Loads list of available photos to be sent.
     */
    private fun loadPhotos() {
        // Launched in viewModelScope, so loading is cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            // update status
            statusState.IconCompatParcelizer(zab.RemoteActionCompatParcelizer)

            // load photos
            val language = Locale.getDefault().language
            // Only the default locale's language code is passed, for example "en" for an English
            // locale.
            val params = SignInPassword(language)
            val res = service.AudioAttributesCompatParcelizer(params)
            when (res) {
                is InvalidAccessTokenException.read -> {
                    // Photos are published before the status changes, so observers reacting to the
                    // new status already see the list.
                    photosState.IconCompatParcelizer(res.AudioAttributesCompatParcelizer())
                    statusState.IconCompatParcelizer(zab.IconCompatParcelizer)
                }
                is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> {
                    // On failure the photos stay empty, and the status keeps the value set at the
                    // start of this load.
                    RemoveTagErrorException.read(res.write())
                    MediaBrowserCompatMediaItem()
                }
            }
        }
    }

    /**
     * Method should be called from the GUI for sending report to the server.
     */
    fun submitReport() {
        // start processing
        viewModelScope.launch {
            // update status
            statusState.IconCompatParcelizer(zab.RemoteActionCompatParcelizer)

            // send report
            val user = LocationSettingsRequest.read(false)
            // A missing "report_id" argument is sent as an empty string rather than failing here.
            val reportId = arguments.get<String>("report_id") ?: ""
            // Requires a loaded list and an index inside it; with no photos, indexing throws
            // before any request is sent.
            val selectedPhotoPath =
                photosState.AudioAttributesCompatParcelizer()[photoIndexState.AudioAttributesCompatParcelizer()].read()
            // userHash falls back to an empty string when no user is returned, so the report is
            // still sent.
            val params = startSmsRetriever(
                userHash = user?.MediaBrowserCompatMediaItem().orEmpty(),
                reportId = reportId,
                uriString = selectedPhotoPath,
                message = descriptionState.AudioAttributesCompatParcelizer()
            )
            when (val res = photoRepository.AudioAttributesCompatParcelizer(params)) {
                is InvalidAccessTokenException.read -> {
                    // On success the message comes from the string resource, then the same closing
                    // call follows as in the failure branch.
                    val messageId = StringResolver
                        .getString(
                            com.dradenia.android.library.drariNoOnline.R.string.process_successful
                        )
                    RemoveTagErrorException.IconCompatParcelizer(messageId)
                    MediaBrowserCompatMediaItem()
                }
                is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> {
                    RemoveTagErrorException.read(res.write())
                    MediaBrowserCompatMediaItem()
                }
            }
        }
    }
}
