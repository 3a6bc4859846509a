/*
 * Holds a product's store title and description, plus pricing fields that are set after
 * construction, and turns the micro-unit amount into display strings. Both price and
 * getPricePerMonth divide micros into units and pass the result through formatPrice. That function
 * shows an "LC" coin amount for the LCN code, or a locale-based currency format for any other
 * code. toString includes the formatted price, so calling it runs that formatting and its debug
 * log.
 */
package com.dradenia.android.library.store.domain.model.product

import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import com.dradenia.kmp.logger.Logger
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.max
import app.locus.background.AppLanguage
import app.context.FormatUtils

/**
 * Only product, title and description take part in the generated equals, hashCode and copy, so the
 * pricing vars declared in the body are ignored by them.
 */
data class ProductDetail(
    val product: ProductDefinition,
    val title: String,
    val description: String
) {

    /**
     * Total price amount that user will pay in micros (1/10^6 of a unit)
     */
    var priceAmountMicros: Long = 0

    /**
     * Price currency code that user will pay
     */
    var priceCurrencyCode = ""

    /**
     * Free trial period (if available)
     */
    var freeTrialPeriod: TimePeriod = TimePeriod.NOT_DEFINED

    /**
     * Introductory price
     */
    var introductoryPrice = ""

    /**
     * Introductory price period
     */
    var introductoryPricePeriod: TimePeriod = TimePeriod.NOT_DEFINED

    /**
     * Introductory price cycles
     */
    var introductoryPriceCycles = 0

    /**
     * Original object returned from store related to product detail
     */
    var obj: Any? = null

    /**
     * Formatted price suitable for display
     */
    val price: String get() = formatPrice(priceAmountMicros / 1000000f)

    /**
     * Spreads the full price over the period's months: for MONTH_12, 120000000 micros / 12000000
     * gives 10 units per month. Any other period returns null.
     */
    fun getPricePerMonth(): String? {
        return when (product.timePeriod) {
            TimePeriod.MONTH_1 -> formatPrice(priceAmountMicros / 1000000f)
            TimePeriod.MONTH_3 -> formatPrice(priceAmountMicros / 3000000f)
            TimePeriod.MONTH_6 -> formatPrice(priceAmountMicros / 6000000f)
            TimePeriod.MONTH_12 -> formatPrice(priceAmountMicros / 12000000f)
            else -> null
        }
    }

    /**
     * Format price to string for display
     */
    private fun formatPrice(price: Float): String =
        when {
            // Coin prices are shown with no decimals, negatives are clamped to zero, and the
            // result is suffixed with LC instead of a currency format.
            priceCurrencyCode == "LCN" ->
                FormatUtils.formatDecimal(max(0.0, price.toDouble()), 0) + " LC"
            else -> getFormatForCurrency(priceCurrencyCode).format(price)
        }

    /**
     * Get number format for given currency code
     */
    private fun getFormatForCurrency(currencyCode: String): NumberFormat {
        Logger.logD("getFormatForCurrency($currencyCode)")

        // load locale
        val locale = when (currencyCode) {
            "CZK" -> AppLanguage.localeFromTag("cs_CZ")
            "GBP" -> Locale.UK
            "USD" -> Locale.US
            else -> null
        }

        // create format
        val instance = NumberFormat.getCurrencyInstance(locale ?: Locale.getDefault())
        // An empty or unrecognised code makes Currency.getInstance throw. The format then falls
        // back to USD but keeps the locale chosen above, which is the device default for unlisted
        // codes.
        try {
            val currency = Currency.getInstance(currencyCode)
            instance.currency = currency
        } catch (e: Exception) {
            Logger.logW(
                "getFormatForCurrency($currencyCode)," +
                        " unable to create currency, using USD"
            )
            val currency = Currency.getInstance("USD")
            instance.currency = currency
        }

        return instance
    }

    override fun toString(): String {
        return "ProductDetail [" +
                "definition: $product, " +
                "title: $title, " +
                "description: $description, " +
                "price: ${this.price}, " +
                "priceAmountMicros: $priceAmountMicros, " +
                "priceCurrencyCode: $priceCurrencyCode, " +
                "freeTrialPeriod: $freeTrialPeriod, " +
                "introductoryPrice: $introductoryPrice, " +
                "introductoryPricePeriod: $introductoryPricePeriod, " +
                "introductoryPriceCycles: $introductoryPriceCycles, " +
                "]"
    }

}
