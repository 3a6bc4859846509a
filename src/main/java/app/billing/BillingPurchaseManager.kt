package app.billing

import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/**
 * Purchase items under the names the intent handlers use.
 */
object BillingPurchaseManager {

    /**
     * Lock of the generic geocaching log ("geocaching_do_log_generic"): the premium features lock,
     * the item every other caller hands to AbstractPurchaseItem.runIfAvailable for that key.
     */
    @JvmField
    val ITEM_GEOCACHING_DO_LOG: AbstractPurchaseItem = AppSettings.instance
}
