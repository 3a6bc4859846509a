/*
 * Deletes one photo, either one already stored under an id or one still waiting in the upload
 * queue, then ends through sendDefaultEvent. An empty saved-state id means only the upload work,
 * found by its photo_path tag, is handled. Otherwise deleter is called and deleteState moves to
 * Deleting. A successful delete is broadcast as PhotoDeleted on the default EventBus.
 */
package com.dradenia.locus.basic.features.bravaLioPhoto.delete

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import androidx.work.WorkInfo
import com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus

class DeleteBravaLioViewModel(
    private val appContext: Application,
    private val savedStateHandle: SavedStateHandle,
    private val deleter: PhotoDeleter
) : BaseViewModel() {
    /**
     * Missing keys become empty strings, so an absent id selects the pending-upload path.
     */
    private val photoId = savedStateHandle.get<String>("id").orEmpty()
    private val photoUrl = savedStateHandle.get<String>("url").orEmpty()

    private val workInfos = UploadBravaLioPhotoWorker
        .getWorkInfos(appContext)
        .asFlow()

    val deleteState = MutableStateFlow<DeleteState>(DeleteState.Idle)

    init {
        if (photoId.isEmpty()) {
            // For a pending photo, the event is sent once its upload work is running. For example,
            // work tagged photo_path:<url> moving from ENQUEUED to RUNNING triggers it.
            workInfos
                .mapNotNull { workInfos ->
                    workInfos.find { it.tags.contains("photo_path:$photoUrl") }
                }
                .filter { workInfo ->
                    workInfo.state == WorkInfo.State.RUNNING
                }
                .onEach {
                    sendDefaultEvent()
                }
                .launchIn(viewModelScope)
        }
    }

    fun delete() {
        viewModelScope.launch {
            // The work has yet to be completed
            if (photoId.isEmpty()) {
                UploadBravaLioPhotoWorker.removeWork(appContext) {
                    !it.tags.contains("photo_path:$photoUrl")
                }

                Toaster.show(Res.getString(R.string.process_successful))
                sendDefaultEvent()
                return@launch
            }

            // Set before the suspending call so observers of deleteState can show progress while
            // deleter works.
            deleteState.value = DeleteState.Deleting

            when (val result = deleter.delete(DeleteRequest(photoId))) {
                is DeleteResult.Success -> {
                    Toaster.show(Res.getString(R.string.process_successful))
                    EventBus.getDefault().post(
                        PhotoDeleted(photoId)
                    )
                    sendDefaultEvent()
                }

                is DeleteResult.Error -> {
                    // Both branches end with sendDefaultEvent, so the event is sent whether or not
                    // deletion succeeded.
                    Toaster.showError(result.message)
                    sendDefaultEvent()
                }
            }
        }
    }
}
