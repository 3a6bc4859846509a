package app.fragment

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogRequestHandler
import app.dialog.EventViewModel
import app.map.dashboard.DashboardBarStyleLoader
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

   init {
      val source = DashboardBarStyleLoader.collect(application)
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
