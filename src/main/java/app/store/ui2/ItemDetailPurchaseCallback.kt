/*
 * Handles the outcome of a purchase started from the item detail screen. On success it runs the
 * optional action, refreshes the fragment's options menu and queue state, starts a download of the
 * given version and posts a StoreItemWithVersion event on the default EventBus. On failure it only
 * shows an error toast built from the code.
 */
package app.store.ui2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import app.error.ErrorInfo
import app.events3.StoreItemWithVersion
import callback.ResultCallback as AppHelpers
import app.toast.Toaster
import org.greenrobot.eventbus.EventBus

class ItemDetailPurchaseCallback(
    private val onSuccessAction: (() -> Unit)?,
    private val fragment: StoreItemDetailFragment,
    private val version: StoreItemVersion
) : AppHelpers() {

    override fun handleValue(value: Any) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onSuccess($value)", null)
        }
        // The optional action runs before any UI work; when it is null nothing is invoked and the
        // refresh, download and event still happen.
        onSuccessAction?.invoke()

        // update UI
        fragment.act.invalidateOptionsMenu()
        StoreItemDetailFragment.updateFromQueue(fragment)
        fragment.doDownload(version, false)

        // bus event to update
        val eventBus = EventBus.getDefault()
        eventBus.post(StoreItemWithVersion(fragment.item, version))
    }

    override fun handleCode(code: Int) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "doPurchase:onFailed()", null)
        }
        // The failure code is paired with the screen's label in ErrorInfo, so a code of 404 shows
        // as ErrorInfo(404, "StoreFragmentItemDetail").
        Toaster.showError(ErrorInfo(code, "StoreFragmentItemDetail"))
    }
}
