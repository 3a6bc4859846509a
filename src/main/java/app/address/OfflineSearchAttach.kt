package app.address

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.search.SearchFragment
import app.search.SearchResult
import kotlinx.coroutines.launch

/**
 * Called from onAttach once the fragment is injected: the addresses the screen picks
 * (OfflineAddressResult, sent through the view model's event flow by OfflineSearchHandler,
 * ActionClickListener and SearchViewModel.selectPoint) go to the hosting search screen as its
 * "OFFLINE_ADDRESSES" result, as AddressStateHandler's result case hands them on.
 *
 * The view model is taken once the fragment is created (its SavedStateHandle needs the restored
 * state); it is the same instance that onViewCreated takes. Collecting stops when the fragment is
 * destroyed.
 */
internal fun OfflineSearchFragment.onAttachLoaded() {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            val vm = ViewModelProvider(this@onAttachLoaded)[SearchViewModel::class]
            vm.eventFlow.collect { event ->
                if (event is OfflineAddressResult) {
                    // only a child of the search screen has somewhere to return the address to
                    (parentFragment as? SearchFragment)?.setResult(
                        SearchResult(null, "OFFLINE_ADDRESSES", event.point)
                    )
                }
            }
        }
    }
}
