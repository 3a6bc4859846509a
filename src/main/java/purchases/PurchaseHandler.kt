package purchases

import app.flow4.ProductRepository
import app.resource.BackupResult

/**
 * Data source of the purchase repository ([app.billing.PurchaseRepository]), selected by [kind]:
 * - 14: the products of the LoCoins store, addon products first and then map products, as the
 *   store server lists them ([ProductRepository.getProducts2]). The list only defines what can
 *   be bought; whether a product is owned is decided by the pay gates' purchases.
 */
class PurchaseHandler(@JvmField val kind: Int) {

    /** Loads the product definitions: [app.resource.BackupSuccess] with the list, or the error. */
    suspend fun getProductList(): BackupResult {
        return when (kind) {
            14 -> ProductRepository().getProducts2()
            else -> throw IllegalStateException("PurchaseHandler($kind) is no product source")
        }
    }
}
