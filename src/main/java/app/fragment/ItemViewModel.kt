package app.fragment

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogRequestHandler
import app.dialog.EventViewModel
import app.bravalio.UploadBravaLioPhotos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ItemViewModel(
    @JvmField val application: Application,
    state: SavedStateHandle,
    @JvmField val repositoryCatalog: CatalogRequestHandler
) : EventViewModel() {
   @JvmField
   val itemId: String? = state.get<String>("id")

   @JvmField
   val itemUrl: String = state.get<String>("url") ?: ""

   /**
    * Construction throws a NullPointerException when the saved state lacks "parent_uuid".
    */
   @JvmField
   val parentUuid: String = state.get<String>("parent_uuid")!!

   @JvmField
   val scope2: MutableStateFlow<Any?>

   /**
    * Path of the photo whose upload work is tagged "photo_path:<path>"; for a photo not yet
    * uploaded it is the "url" argument.
    */
   val photoPath: String
      get() = itemUrl

   init {
      val source = UploadBravaLioPhotos.observeUploadWork(application)
      // Holds EmptyRoute until a collected value replaces it. With an item id, nothing here
      // replaces it.
      scope2 = MutableStateFlow(EmptyRoute.INSTANCE)
      // Without an item id the content is loaded from the source flow.
      if (itemId == null) {
         // Collection stops when viewModelScope is cancelled as the view model is cleared.
         TransformedFlow(SuspendInvoker(0, source, this), 0)
            .onEach { scope2.value = it }
            .launchIn(viewModelScope)
      }
   }
}
