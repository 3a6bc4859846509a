package app.store.ui2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import app.error.ErrorInfo
import app.events3.StoreItemWithVersion
import app.util9.AppHelpers

/**
 * Bound to one fragment and one version: success refreshes the detail screen and notifies
 * listeners, failure only shows an error on the host activity.
 */
class ItemDetailPurchaseCallback(
    private val onSuccessAction: (() -> Unit)?,
    private val fragment: StoreItemDetailFragment,
    private val version: StoreItemVersion
) : AppHelpers() {

    override fun handleValue(value: Any) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "onSuccess($value)", null)
        }
        // The optional caller action runs before any UI refresh; null skips it.
        onSuccessAction?.invoke()

        // update UI
        fragment.hostActivity().invalidateOptionsMenu()
        fragment.updateFromQueue()
        fragment.updateVersion(version, false)

        // bus event to update
        val eventBus = up0.d_2.b()
        // The event carries the same item and version that were just applied to the screen.
        eventBus.g(StoreItemWithVersion(fragment.item, version))
    }

    override fun handleCode(code: Int) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "doPurchase:onFailed()", null)
        }
        // The fragment name string is attached to the error as its source.
        fragment.hostActivity().showError(ErrorInfo(code, "StoreFragmentItemDetail"))
    }
}
