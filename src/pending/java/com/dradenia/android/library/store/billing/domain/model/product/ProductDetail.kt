package com.dradenia.android.library.store.billing.domain.model.product

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import o.FloatingActionButton.BaseBehavior
import o.setExpandedComponentIdHint
import o.setItemPaddingTop
import o.setPressable
import o.setTranslationZ
import o.zzfmp

/**
 * This extends [ProductDefinition] with additional information, which is
 * more time critical or above *only* the price. This information may be changed, depending
 * on the shop book status. Also *this* information should always be queried from given store
 * not to suffer from any inconsistency
 *
 * [title] contains a human readable title of the item in the shop
 *
 * [description] contains a human readable description of the item.
 */
@Suppress("unused")
data class ProductDetail(
    val product: ProductDefinition,
    val title: String,
    val description: String
) {

    /**
     * One-member price, eg. 6.99€
     */
    var price = ""

    /**
     * Price in 1/1.000.000 of a "basic currency" unit. I.e. 2.49$ will have [priceAmountMicros]
     * set to 2490000.
     */
    var priceAmountMicros = 0L

    /**
     * ISO of the price currency
     */
    var priceCurrencyCode = ""

    /**
     * Free trial period defined for subscription
     */
    var freeTrialPeriod = TimePeriod.NOT_DEFINED

    /**
     * Introductory price description, if applicable;
     * otherwise, or if not paying with money, the string
     * will be empty
     */
    var introductoryPrice = ""

    /**
     * [TimePeriod] for recurrency of the [introductoryPrice].
     */
    var introductoryPricePeriod = TimePeriod.NOT_DEFINED

    /**
     * Introductory price cycles represents the number of billing period to which
     * [introductoryPrice] offer applies. I.e. if [introductoryPrice] has value
     * 3 with change of "1.00$/month" and next price is full "5.00$/month",
     * that value should contain number "3".
     */
    var introductoryPriceCycles = 0

    /**
     * Helper object to hold additional values
     */
    var obj: Any? = null

    private fun formatPrice(price: Float): String {
        // This currency code skips locale currency formatting and gets a plain number with an "
        // LC" suffix.
        return if (priceCurrencyCode == setItemPaddingTop.IconCompatParcelizer.write()) {
            return zzfmp.read_5.write(price, 0) + " LC"
        } else {
            // Separators and layout follow the device locale, while the symbol comes from the
            // currency set below.
            val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
            val currency = try {
                Currency.getInstance(priceCurrencyCode)
            } catch (e: Exception) {
                // use U.S. dollar as fall down currency
                val logTag = setTranslationZ.CORE
                // The warning is built and written only when the current log level allows
                // warnings.
                if (logTag.write().IconCompatParcelizer() <= BaseBehavior.WARN.IconCompatParcelizer()) {
                    setExpandedComponentIdHint.write(
                        setPressable.read.`MediaBrowserCompat$CustomActionResultReceiver`(logTag, null),
                        "formatPrice(), unable to create currency instance for: $priceCurrencyCode, using USD",
                        arrayOf<Any>(),
                        null
                    )
                }
                // An empty or unknown code makes Currency.getInstance throw, so the price is shown
                // in USD instead of failing.
                Currency.getInstance("USD")
            }

            currencyFormatter.currency = currency
            currencyFormatter.format(price)
        }
    }

    fun getPricePerMonth(): String? {
        val timePeriod = product.timePeriod
        // The Float conversion may lose precision on very large micro amounts, which is acceptable
        // for display only.
        val f1 = priceAmountMicros.toFloat()
        return when (timePeriod) {
            // months converters
            TimePeriod.MONTH_1 -> formatPrice(f1 / 1_000_000)
            // The divisor is micros per unit times months, e.g. 59_880_000 / 12_000_000 gives 4.99
            // per month for a yearly item.
            TimePeriod.MONTH_3 -> formatPrice(f1 / 3_000_000)
            TimePeriod.MONTH_6 -> formatPrice(f1 / 6_000_000)
            TimePeriod.MONTH_12 -> formatPrice(f1 / 12_000_000)

            // no regular time period
            else -> null
        }
    }

    /**
     * The obj field is left out of this output.
     */
    override fun toString(): String {
        return (
            "ProductDetail [" +
                "definition: $product" +
                ", title: $title" +
                ", description: $description" +
                ", price: $price" +
                ", priceAmountMicros: $priceAmountMicros" +
                ", priceCurrencyCode: $priceCurrencyCode" +
                ", freeTrialPeriod: $freeTrialPeriod" +
                ", introductoryPrice: $introductoryPrice" +
                ", introductoryPricePeriod: $introductoryPricePeriod" +
                ", introductoryPriceCycles: $introductoryPriceCycles" +
                ", ]"
            )
    }
}
