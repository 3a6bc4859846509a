package app.store.ui2

import android.view.View
import com.dradenia.locus.api.v2.server.data.StoreItemVersion

/**
 * The detail screen's purchase / update button (StoreItemDetailFragment.setGiftOrPurchaseButton):
 * a click opens the confirmation dialog for [version] with [dialogAction]; once the purchase
 * succeeds, the screen's analytics flag of an update ([isUpdate]) or of a new purchase is raised
 * (both are logged when the screen is left).
 */
class PurchaseClickListener(
    private val fragment: StoreItemDetailFragment,
    private val version: StoreItemVersion,
    private val dialogAction: DialogAction,
    private val isUpdate: Boolean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.doPurchase(version, dialogAction, false) {
            if (isUpdate) {
                fragment.purchaseUpdate = true
            } else {
                fragment.purchaseNew = true
            }
        }
    }
}
