package app.dispatch9

import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.ads.appendImage
import app.context.DisplayUtils
import app.context.FormatUtils
import app.graphics.DefaultOptions
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import weltatra.android.locus.R

/**
 * Store item helpers that the store screens call as members (`StoreItemUtils.x(...)`); the
 * price and purchase logic itself is in the StoreItemUtils file functions.
 */
object StoreItemHelpers {

    /**
     * True while the user holds an active subscription for the item, so the item is added to
     * the subscribed content instead of being downloaded.
     */
    @JvmStatic
    fun getItemSubscribed(item: StoreDataItem): Boolean =
        getPurchaseStatus(item) == DisplayMode.SUBSCRIPTION_ACTIVE

    /**
     * A LoCoins amount as text: one decimal at most, so "12.0" reads "12". With [addLocoinMark]
     * the LoCoin icon follows, [priceSize] dp large. With [htmlEncode] the amount is HTML-encoded,
     * for text that is put into HTML.
     */
    @JvmStatic
    fun getPriceText(priceSize: Int, priceValue: Float, addLocoinMark: Boolean, htmlEncode: Boolean): CharSequence {
        val amount = FormatUtils.formatDecimalEnglish(1, 1, priceValue.toDouble())
            .replace(".0", "", false)
        val sb = SpannableStringBuilder(if (htmlEncode) TextUtils.htmlEncode(amount) else amount)
        if (addLocoinMark) {
            val size = DisplayUtils.getDpPixels(priceSize.toFloat())
            sb.append(" ")
            sb.appendImage(R.drawable.ic_locoin, DefaultOptions(size, size, true, 0f))
        }
        return sb
    }
}
