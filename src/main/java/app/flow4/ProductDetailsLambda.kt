/*
 * Builds a result for the requested product definitions. Type 0 fetches LoCoin product details and
 * turns each one into a ProductDetail priced in micros. Any other type fetches pending purchases
 * and maps each one to purchase info. Either branch returns the server's error result when the
 * status fails.
 */
package app.flow4

import app.resource.BackupResult as LcResult
import app.resource.BackupSuccess as LcSuccess
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail

suspend fun productDetailsLambda(type: Int, req: List<ProductDefinition>): LcResult = when (type) {

    // for products
    0 -> {
        // prepare product IDs
        val productIds = req.map { it.productId }

        // load API and prepare
        val api = ProductRepository.getProductApi()
        val response = api.getProductsForLcDetails(productIds)
        if (response.responseStatus.isSuccess) {
            // send response
            LcSuccess(response.loCoinProducts?.map {
                // A returned product whose productId matches nothing in req makes !! throw. If req
                // holds duplicates, the first match wins.
                val productDefinition = req.firstOrNull { f -> f.productId == it.productId }!!
                // The price is stored in micros, so 2.5 LoCoins becomes 2_500_000.
                ProductDetail(
                    productDefinition, it.name, it.description
                ).also { p ->
                    p.priceAmountMicros = (it.locoins * 1_000_000.0f).toLong()
                    p.priceCurrencyCode = "LCN"
                }
            } ?: emptyList<ProductDetail>())
        } else {
            ProductRepository.toErrorResult(response.responseStatus)
        }
    }

    // for purchases
    else -> {
        val api = ProductRepository.getProductApi()
        val response = api.getPendingPurchases()
        if (response.responseStatus.isSuccess) {
            // Every pending purchase is fetched, not only those named in req, yet each one still
            // needs a matching definition.
            LcSuccess(response.loCoinProductPayments.orEmpty().map {
                val productDefinition = req.firstOrNull { f -> f.productId == it.productId }!!
                ProductRepository.getPurchaseApi().toProductPurchaseInfo(
                    productDefinition, it)
            })
        } else {
            ProductRepository.toErrorResult(response.responseStatus)
        }
    }
}
