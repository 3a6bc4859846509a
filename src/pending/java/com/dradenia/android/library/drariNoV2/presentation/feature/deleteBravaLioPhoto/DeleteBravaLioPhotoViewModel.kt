/*
 * Deletes a photo either by dropping its queued upload work or by calling a delete use case, then
 * reports the result. A null id from the saved state selects the queued-upload path in both init
 * and deletePhoto. Queued work is matched by the tag photo_path: followed by the url, so url must
 * equal the path the upload was tagged with. Each path shows a toast, posts events on the default
 * EventBus and ends with sendDefaultEvent.
 */
package com.dradenia.android.library.drariNoV2.presentation.feature.deleteBravaLioPhoto

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel as BaseViewModel
import androidx.work.WorkInfo
import com.dradenia.android.library.drariNoV2.R
import com.dradenia.android.library.drariNoV2.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.dradenia.locus.utils.ResourceUtils

class DeleteBravaLioPhotoViewModel @Inject constructor(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val deletePhotoUseCase: DeletePhotoUseCase,
) : BaseViewModel() {

    private val id: String? = savedStateHandle["id"]

    private val url: String = savedStateHandle["url"] ?: ""

    /**
     * Every deletion event carries this value, and a missing argument throws at construction.
     */
    private val parentUuid: String = savedStateHandle["parent_uuid"]!!

    /**
     * WorkManager LiveData turned into a Flow, which is collected only in init when id is null.
     */
    private val workInfos = UploadBravaLioPhotoWorker
        .getWorkInfos(application)
        .asFlow()

    val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)

    init {
        if (id == null) {
            // close the screen once the upload of this photo is running
            workInfos.map { infos ->
                infos.firstOrNull { workInfo ->
                    workInfo.tags.contains("photo_path:$url")
                }
            }.filterNotNull().filter { workInfo ->
                workInfo.state == WorkInfo.State.RUNNING
            }.onEach {
                sendDefaultEvent()
            }.launchIn(viewModelScope)
        }
    }

    fun deletePhoto() {
        viewModelScope.launch {
            if (id == null) {
                // The predicate is false only for work tagged with this photo's path, and this
                // path never sets Loading.
                UploadBravaLioPhotoWorker.retainWork(application) { workInfo ->
                    !workInfo.tags.contains("photo_path:$url")
                }
                Toaster.show(ResourceUtils.getString(R.string.process_successful))

                EventBus.getDefault().post(BravaLioPhotoDeletedEvent(parentUuid = parentUuid))

                sendDefaultEvent()

                return@launch
            }

            uiState.value = UiState.Loading

            when (val result = deletePhotoUseCase(DeletePhotoParams(id = id))) {
                is DeletePhotoResult.Success -> {
                    Toaster.show(ResourceUtils.getString(R.string.process_successful))

                    // Success posts PhotoDeletedEvent for the id as well as the parent-level
                    // event, while the queued path posts only the parent-level one.
                    EventBus.getDefault().post(PhotoDeletedEvent(id))
                    EventBus.getDefault().post(BravaLioPhotoDeletedEvent(parentUuid = parentUuid))

                    sendDefaultEvent()
                }
                is DeletePhotoResult.Error -> {
                    Toaster.showError(result.message)

                    sendDefaultEvent()
                }
            }
        }
    }
}
