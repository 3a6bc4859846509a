/*
 * Dialog button handler for buying one store item version. When the purchase is not allowed, it
 * shows a message built from the item name and the shortfall. Otherwise it sends a purchase
 * request to the server, and the result goes to ItemDetailPurchaseCallback with the optional
 * listener.
 */
package app.store.ui2

import app.callback.ResultListener
import app.toast.Toaster
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as ButtonListener
import app.locus.util.AppHelpers
import app.util2.ServerHelper
import com.dradenia.locus.api.v1.client.ClientItemRequest
import com.dradenia.locus.api.v2.server.data.StoreItemVersion

class ItemPurchaseListener(
    val purchasable: Boolean,
    val host: StoreItemDetailFragment,
    val shortfall: Float,
    val version: StoreItemVersion,
    val listener: ResultListener?
) : ButtonListener {
    override fun onClick(dialog: AppDialog, button: Int): Boolean {
        if (!purchasable) {
            Toaster.showMessage(
                AppHelpers.buildLocoinsRequiredMessage(
                    host.item.name,
                    shortfall
                )
            )
        } else {
            ServerHelper.getInstance().executeRequest(
                "purchaseItemVersion",
                ItemDetailPurchaseCallback(listener, host, version),
                ClientItemRequest().apply {
                    itemId = host.item.itemId
                    // The qualified reference takes versionId from this listener's version, not
                    // from any member of the request being built.
                    versionId = this@ItemPurchaseListener.version.versionId
                    uniqueId = ""
                    count = 1
                    continueInDownload = false
                },
                3
            )
        }
        // True is returned whether a request was sent or only the message was shown.
        return true
    }
}
