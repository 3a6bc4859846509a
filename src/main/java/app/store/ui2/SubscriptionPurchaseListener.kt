/*
 * Dialog button handler for buying a subscription to a store item version. It reads the
 * subscription chosen in the spinner and compares its Locoins price with the user's balance. It
 * then either shows the missing amount or sends a purchase request for that period and version,
 * whose result goes to PurchaseCallback.
 */
package app.store.ui2

import android.widget.Spinner
import app.toast.Toaster
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick as ButtonListener
import app.listing.ListItemParams
import app.locus.util.AppHelpers
import app.util2.ServerHelper
import com.dradenia.locus.api.v1.client.ClientItemRequest
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import store.purchase.PurchaseCallback

class SubscriptionPurchaseListener(
    val spinner: Spinner,
    val userCoins: Float,
    val host: StoreItemDetailFragment,
    val version: StoreItemVersion
) : ButtonListener {
    override fun onClick(dialog: AppDialog, button: Int): Boolean {
        // get subscription
        val params = spinner.selectedItem as ListItemParams
        // The selected spinner item must be a ListItemParams carrying a StoreItemSubscription,
        // otherwise these casts throw.
        val subscription = params.payload as StoreItemSubscription

        // check price
        if (subscription.loCoins > userCoins) {
            // For example, a price of 120 with 100 coins reports 20 missing; a price equal to the
            // balance is bought.
            Toaster.showMessage(
                AppHelpers.buildLocoinsRequiredMessage(
                    host.item.name,
                    subscription.loCoins - userCoins
                )
            )
            return true
        }

        // process purchase task
        ServerHelper.getInstance().executeRequest(
            "purchaseItemVersion",
            PurchaseCallback(host, version, subscription),
            ClientItemRequest(
                host.item.itemId,
                subscription.period,
                version.versionId
            ).apply {
                continueInDownload = false
            },
            3
        )

        // mark as handled
        return true
    }
}
