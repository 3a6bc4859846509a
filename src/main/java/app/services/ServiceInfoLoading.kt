package app.services

import app.error.ErrorInfo
import app.form.UiStateHolder
import app.search2.ProviderInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.ProviderSimple

/**
 * State of loading one service's details for ServiceSearchFragment: a success holds the
 * ProviderSimple that the detail screen (WsMapDetailFragment) shows. It is the holder that
 * ServiceInfoLoader publishes to.
 */
val TagsViewModel.serviceInfoEvents: UiStateHolder
    get() = tagEvents

/**
 * Loads the details of the service [info] into [serviceInfoEvents]: the provider of the service's
 * kind and name served from its address. A service without an address can't be used and ends as
 * an error.
 */
fun TagsViewModel.loadServiceInfo(info: ProviderInfo) {
    try {
        require(info.code.isNotBlank()) { "service has no address" }
        val simple = ProviderSimple(info.type, info.name)
        simple.url = info.code
        serviceInfoEvents.setSuccess(simple)
    } catch (e: Exception) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault)
                .error(Logger.buildTag(category, null), "loadServiceInfo($info)", e)
        }
        val error = ErrorInfo(-1, null)
        error.title = ""
        error.message = ""
        error.exception = e
        UiStateHolder.setError(serviceInfoEvents, error)
    }
}
