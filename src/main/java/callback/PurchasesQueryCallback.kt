package callback

import app.billing.google.GooglePlayBilling
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * Listener of a Play purchases query, built with the case of its construction site.
 * Case 2: GooglePlayBilling.queryPurchasesAsync - owner is the gate, extra the queried product
 * type ("inapp" or "subs"); the result goes back to the gate's purchases sequence.
 */
class PurchasesQueryCallback(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any?
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        when (kind) {
            2 -> (owner as GooglePlayBilling).onPurchasesQueried(extra as String, result, purchases)
            else -> throw IllegalStateException("PurchasesQueryCallback: unknown case $kind")
        }
    }
}
