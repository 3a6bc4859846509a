package app.fragment

import androidx.lifecycle.viewModelScope
import app.bravalio.UploadBravaLioPhotos
import app.drarino.request.DeletePhotoRequest
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.ResourceLoading
import app.toast.Toaster
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import weltatra.android.locus.R

/*
 * What the delete BravaLio photo screen (DeleteBravaLioPhotoFragment) asks of its view model.
 */

/**
 * State of the delete screen: [EmptyRoute] while the photo may be deleted, the running upload work
 * of a pending photo (too late to delete it) or [ResourceLoading] while deleting.
 */
val ItemViewModel.state: StateFlow<Any?>
   get() = scope2

/**
 * Deletes the photo. A photo not uploaded yet exists only as upload work tagged with its path:
 * that work is dropped (with its photo file) and the other uploads are queued again. An uploaded
 * photo is deleted on the server. Either way the screen closes afterwards.
 */
fun ItemViewModel.deletePhoto() {
   viewModelScope.launch {
      val id = itemId
      if (id == null) {
         with(UploadBravaLioPhotos()) {
            application.processPendingUploads { !it.tags.contains("photo_path:$photoPath") }
         }
         Toaster.show(R.string.process_successful)
         sendDefaultEvent()
         return@launch
      }

      scope2.value = ResourceLoading()
      val result = repositoryCatalog.runInBackground(DeletePhotoRequest(id))
      if (result is BackupSuccess) {
         Toaster.show(R.string.process_successful)
         EventBus.getDefault().post(OnBravaLioPhotoDeleted(id))
      } else {
         Toaster.showError((result as? BackupResult)?.info)
      }
      // The screen closes on an error too, after the message is shown.
      sendDefaultEvent()
   }
}
