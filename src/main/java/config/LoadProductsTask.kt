package config

import app.billing.ResultListener
import app.context.AppContextHolder
import app.geotagged.GeotaggedMediaModule
import app.locus.intents.IntentApiHelper
import app.logging.LogCategories
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.Currency

/**
 * Blocks launched as coroutines, built as `LoadProductsTask(2, 7, null)`: the arity 2 of the
 * launched block (scope, continuation), the step to run and no continuation yet.
 *
 * Step 7 loads the store's product details for IntentApiHelper (subscription items and the
 * LoCoins-to-currency factor). IntentApiHelper sets its loadState to 0 before the launch; this
 * step sets it to 1 once the details are in, or back to -1 when the store fails, so a later call
 * starts a new load.
 */
class LoadProductsTask(arity: Int, private val index: Int, continuation: Any?) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? = when (index) {
        7 -> {
            loadProducts()
            Unit
        }
        else -> throw IllegalStateException("LoadProductsTask: no step $index")
    }

    private fun loadProducts() {
        val repository = GeotaggedMediaModule().getPurchaseRepository(AppContextHolder.app)
        repository.startRepository(object : ResultListener {
            override fun onResult(item: FileItem) {
                when (item) {
                    is ResourceSuccess -> {
                        val details = ArrayList<ProductDetail>()
                        for (one in repository.state.value as List<*>) {
                            if (one is ProductDetail) {
                                details.add(one)
                            }
                        }
                        applyLoCoinRate(details)
                        IntentApiHelper.productDetails = details
                        IntentApiHelper.loadState = 1
                        log("loadProducts(), loaded ${details.size} products, factor: ${IntentApiHelper.loCoinFactor}")
                    }
                    is ResourceError -> {
                        IntentApiHelper.loadState = -1
                        log("loadProducts(), failed: ${item.error}")
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Sets the LoCoins-to-currency factor and its format from the LoCoin packs sold for money
     * (ids "com.dradenia.locus.locoins.<coins>"): the price of one coin in the smallest pack, and
     * "%s" followed by that pack's currency symbol. Without such a pack both stay as they are.
     */
    private fun applyLoCoinRate(details: List<ProductDetail>) {
        var best: ProductDetail? = null
        var bestCoins = 0
        for (detail in details) {
            val id = detail.product.productId
            if (!id.startsWith(LOCOINS_PREFIX) || detail.priceCurrencyCode == "LCN" || detail.priceAmountMicros <= 0) {
                continue
            }
            val coins = id.substring(LOCOINS_PREFIX.length).takeWhile { it.isDigit() }.toIntOrNull() ?: continue
            if (coins > 0 && (best == null || coins < bestCoins)) {
                best = detail
                bestCoins = coins
            }
        }
        if (best == null) {
            return
        }
        val symbol = try {
            Currency.getInstance(best.priceCurrencyCode).symbol
        } catch (e: IllegalArgumentException) {
            best.priceCurrencyCode
        }
        IntentApiHelper.currencyFormat = "%s $symbol"
        IntentApiHelper.loCoinFactor = best.priceAmountMicros / 1_000_000.0 / bestCoins
    }

    private fun log(message: String) {
        val category = LogCategories.billing
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message, null)
        }
    }

    companion object {
        private const val LOCOINS_PREFIX = "com.dradenia.locus.locoins."
    }
}
