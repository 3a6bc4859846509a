/*
 * Handles deleting one photo in one of two ways, chosen by the saved-state "id". With no id, the
 * photo is treated as a pending upload found by its "url" tag among the upload worker's sessions.
 * With an id, the delete use case is called and its progress is published through state. Each
 * finished path shows a toast, may post an EventBus event, and then calls sendDefaultEvent.
 */
package com.dradenia.locus.basic.features.bravaLioPhoto.delete

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import app.dialog.EventViewModel as BaseViewModel
import com.dradenia.locus.basic.features.pointScreen.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus

@HiltViewModel
class DeleteBravaLioPhotoViewModel @Inject constructor(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val deleteUseCase: DeletePhotoUseCase
): BaseViewModel() {

    /**
     * A missing "id" becomes an empty string, which selects the pending-upload branch in both init
     * and delete().
     */
    private val workId: String = savedStateHandle["id"] ?: ""
    private val url: String = savedStateHandle["url"] ?: ""

    // get information about upload
    private val uploadSessions = UploadBravaLioPhotoWorker
        .sessions(application)
        .asFlow()

    // status of delete call
    val state = MutableStateFlow<DeleteState>(DeleteState.Idle)

    init {
        // mapNotNull drops emissions with no session tagged "photo_path:<url>", so the flow reacts
        // to each emission where that session is RUNNING.
        if (workId.isEmpty()) {
            // close once the upload of this photo is running
            uploadSessions
                .mapNotNull { sessions ->
                    sessions.find { it.tags.contains("photo_path:$url") }
                }
                .filter {
                    it.state == WorkInfo.State.RUNNING
                }
                .onEach {
                    sendDefaultEvent()
                }
                .launchIn(viewModelScope)
        }
    }

    fun delete() {
        viewModelScope.launch {
            if (workId.isEmpty()) {
                // The predicate passed here is true for every session whose tags lack this photo's
                // path tag.
                UploadBravaLioPhotoWorker.removeSessions(application) {
                    !it.tags.contains("photo_path:$url")
                }
                Toaster.show(application.getString(R.string.process_successful))
                EventBus.getDefault().post(PhotoUploadsCleared)
                sendDefaultEvent()
            } else {
                // Set before the suspending call so observers can show progress while it runs.
                state.value = DeleteState.Deleting
                when (val result = deleteUseCase.delete(DeleteCommand(workId))) {
                    is DeleteResult.Success -> {
                        Toaster.show(application.getString(R.string.process_successful))
                        // The event carries workId so subscribers can tell which photo was
                        // deleted.
                        EventBus.getDefault().post(PhotoDeleted(workId))
                        sendDefaultEvent()
                    }
                    is DeleteResult.Failure -> {
                        // Both outcomes end with sendDefaultEvent, so the screen is signalled
                        // whether or not the delete succeeds.
                        Toaster.showError(result.reason)
                        sendDefaultEvent()
                    }
                }
            }
        }
    }
}
