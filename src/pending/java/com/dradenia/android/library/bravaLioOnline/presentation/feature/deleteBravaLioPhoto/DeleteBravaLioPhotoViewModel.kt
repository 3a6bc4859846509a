/*
 * ViewModel behind the delete-photo screen; it reads the photo id, url and parent_uuid from
 * SavedStateHandle when it is created. With no id the photo is still queued, so init watches that
 * photo's upload work and deletePhoto never calls the server. With an id, deletePhoto sends
 * UserRecoverableAuthException(id) through errorHandler and branches on the result type.
 */
package com.dradenia.android.library.bravaLioOnline.presentation.feature.deleteBravaLioPhoto

import android.app.Application
import com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import o.GooglePlayServicesMissingManifestValueException
import o.InvalidAccessTokenException
import o.RemoveTagErrorException
import o.UserRecoverableAuthException
import o.asGoogleApiClient
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import o.doRead
import o.getPriority
import androidx.lifecycle.ViewModel
import o.getVNode
import o.hasTransientState
import o.StringResolver
import javax.inject.Inject
import o.setFilterText
import kotlinx.coroutines.flow.Flow as setHandwritingDelegateFlags
import kotlinx.coroutines.flow.MutableStateFlow
import o.setUserUuid
import androidx.lifecycle.SavedStateHandle

/**
 *  [getStartMillis] for deleting a BravaLio photo. It can be an existing online photo with [id] or a photo
 *  still waiting for upload in [UploadBravaLioPhotoWorker].
 */
class DeleteBravaLioPhotoViewModel @Inject constructor(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val errorHandler: GooglePlayServicesMissingManifestValueException
) : ViewModel() {

    /**
     * A null id selects the queued-photo branch both in init and in deletePhoto.
     */
    private val id: String? = savedStateHandle.get<String?>("id")
    /**
     * Defaults to an empty string when absent; it is used only to build the work tag, for example
     * url "a.jpg" gives "photo_path:a.jpg".
     */
    private val url: String = savedStateHandle.get<String>("url") ?: ""
    /**
     * Required: the !! throws at construction if parent_uuid was not passed.
     */
    private val parentUuid: String = savedStateHandle.get("parent_uuid")!!
    private val workInfos: setHandwritingDelegateFlags<List<WorkInfo>> = getVNode.write(
        UploadBravaLioPhotoWorker.AudioAttributesCompatParcelizer(application)
    )

    /**
     * Starts at asGoogleApiClient.read; only the server branch of deletePhoto changes it.
     */
    val uiState: hasTransientState<asGoogleApiClient> = MutableStateFlow(asGoogleApiClient.read)

    init {
        when (id) {
            // close the screen once the upload of this photo starts running
            null -> {
                // mapNotNull drops emissions in which no work carries this photo's tag, so nothing
                // fires; the collection is cancelled with viewModelScope and may call
                // MediaBrowserCompatMediaItem once per RUNNING emission.
                workInfos
                    .mapNotNull { list -> list.firstOrNull { "photo_path:$url" in it.IconCompatParcelizer() } }
                    .filter { it.state == WorkInfo.State.RUNNING }
                    .onEach { this.MediaBrowserCompatMediaItem() }
                    .launchIn(this.viewModelScope)
            }
        }
    }

    fun deletePhoto() {
        this.viewModelScope.launch {
            // A queued photo needs no server call: its upload work is handed to
            // UploadBravaLioPhotoWorker, process_successful is reported, and the screen closes.
            if (id == null) {
                UploadBravaLioPhotoWorker.IconCompatParcelizer(application, doRead(this@DeleteBravaLioPhotoViewModel))
                RemoveTagErrorException.IconCompatParcelizer(
                    StringResolver.getString(
                        com.dradenia.android.library.drariNoOnline.R.string.process_successful
                    )
                )

                // Only the parent event is sent here; there is no id for a getPriority event.
                setFilterText.IconCompatParcelizer().RemoteActionCompatParcelizer(
                    setUserUuid.read(parentUuid)
                )
                MediaBrowserCompatMediaItem()
                return@launch
            }

            // Set before the server call and not set back in either result branch.
            uiState.IconCompatParcelizer(asGoogleApiClient.IconCompatParcelizer)

            // id is non-null here because the queued case returned above.
            when (val result = errorHandler.AudioAttributesCompatParcelizer(UserRecoverableAuthException(id))) {
                is InvalidAccessTokenException.read -> {

                    RemoveTagErrorException.IconCompatParcelizer(
                        StringResolver.getString(
                            com.dradenia.android.library.drariNoOnline.R.string.process_successful
                        )
                    )

                    // On success two events go out in order: getPriority for the deleted id, then
                    // setUserUuid for the parent.
                    setFilterText.IconCompatParcelizer().RemoteActionCompatParcelizer(
                        getPriority.IconCompatParcelizer(id)
                    )

                    setFilterText.IconCompatParcelizer().RemoteActionCompatParcelizer(
                        setUserUuid.read(parentUuid)
                    )

                    MediaBrowserCompatMediaItem()
                }

                is InvalidAccessTokenException.AudioAttributesCompatParcelizer -> {
                    // On failure the result's own message is reported instead of
                    // process_successful, and no events are sent before
                    // MediaBrowserCompatMediaItem is called.
                    RemoveTagErrorException.read(result.write())

                    MediaBrowserCompatMediaItem()
                }
            }
        }
    }
}
