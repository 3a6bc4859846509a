package app.measurement

import app.error.ErrorInfo
import app.mapdownload3.MapDownloadViewModel
import app.resource.Callback2
import app.store.ui.StoreDetailState
import app.toast.Toaster
import app.ui4.ViewUtils

/**
 * Answer of the store request for the detail of the product [value] that the download of the map
 * [key] waits for ([app.mapdownload3.SendEventAction]). The detail is kept in [viewModel] and the
 * download starts again on the main thread; a failed request, or an answer without the detail of
 * that product, shows its error and the download does not start.
 */
class MeasurementEvent : Callback2<Any?> {

    @JvmField
    var viewModel: MapDownloadViewModel? = null

    @JvmField
    var key: String? = null

    @JvmField
    var value: Long = 0L

    override fun onSuccess(result: Any?) {
        val model = viewModel ?: return
        val name = key ?: return
        val detail = (result as? StoreDetailState)?.itemDetail
        if (detail == null || detail.itemId != value) {
            // asking again would only repeat the same request
            Toaster.showUnsuccessful()
            return
        }
        ViewUtils.runOnMainThreadDelayed(0L) {
            model.storeItemDetail = detail
            model.startDownload(name)
        }
    }

    override fun onFailed(error: ErrorInfo) {
        Toaster.showError(error)
    }
}
