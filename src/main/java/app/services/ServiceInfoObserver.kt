/*
 * Handles a click on one service row by switching on the action code fixed at construction. Action
 * 0 puts the view model's service-info events into the loading state and then loads that
 * provider's details on the IO dispatcher. Any other code asks the fragment to add the service.
 */
package app.services

import androidx.lifecycle.viewModelScope
import app.form.showLoading
import app.listing.ListItemParams
import app.search2.ProviderInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Actions on a single service item of the search list. */
class ServiceInfoObserver(
    private val fragment: ServiceSearchFragment,
    private val item: ListItemParams,
    private val action: Int
) : (ListItemParams) -> Boolean {

    override fun invoke(clicked: ListItemParams): Boolean {
        when (action) {
            0 -> {
                // load information about selected service
                val viewModel = fragment.viewModel
                // The row's payload must be a ProviderInfo, as the fragment builds it, or this
                // cast throws.
                val info = item.payload as ProviderInfo
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    (Logger.customLogger ?: LoggerDefault)
                        .logD(Logger.getTag(category, null), "loadServiceInfo($info)", null)
                }
                // Loading is set synchronously before the coroutine starts, so observers see it
                // before any result posted by loadServiceInfo.
                viewModel.serviceInfoEvents.showLoading()
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadServiceInfo(info)
                }
            }

            else -> {
                fragment.addService(item)
            }
        }
        // Both actions report the click as handled.
        return true
    }
}
