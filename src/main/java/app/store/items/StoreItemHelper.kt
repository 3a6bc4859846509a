package app.store.items

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import app.dispatch9.DisplayMode
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription

/**
 * Store item helpers for the store list (StoreGridItemViewHolder): the price and purchase logic is
 * in the StoreItemUtils file functions (app.dispatch9); this adds the states in the list's terms.
 */
object StoreItemHelper {

    /**
     * Purchase state of [item], from the store's purchase records
     * (app.dispatch9.getPurchaseStatus).
     */
    fun getPurchaseStatus(item: StoreDataItem): PurchaseStatus =
        when (app.dispatch9.getPurchaseStatus(item)) {
            DisplayMode.NO_PURCHASE -> PurchaseStatus.NOT_PURCHASED
            DisplayMode.PURCHASE_OLDER -> PurchaseStatus.NEW_AVAILABLE
            DisplayMode.PURCHASE_ACTIVE_PAID -> PurchaseStatus.AVAILABLE
            DisplayMode.PURCHASE_ACTIVE_FREE -> PurchaseStatus.FREE
            DisplayMode.SUBSCRIPTION_NOT_ACTIVE_OR_OLD -> PurchaseStatus.NOT_SUBSCRIBED
            DisplayMode.SUBSCRIPTION_ACTIVE -> PurchaseStatus.SUBSCRIBED
            else -> PurchaseStatus.UNKNOWN
        }

    /**
     * Download state of [item]: the stored state (app.dispatch9.getPurchaseState) is ordinal + 1.
     * A value outside the states counts as an error, so the list shows neither price nor icon.
     */
    fun getDownloadState(item: StoreDataItem): DownloadState =
        DownloadState.entries.getOrNull(app.dispatch9.getPurchaseState(item) - 1)
            ?: DownloadState.DOWNLOAD_ERROR

    fun buildPriceText(
        itemType: Int, price: Float, discountedPrice: Float,
        showFree: Boolean, includeLoCoins: Boolean
    ): CharSequence =
        app.dispatch9.buildPriceText(itemType, price, discountedPrice, showFree, includeLoCoins)

    fun getDisplayPrice(item: StoreDataItem, checkWelcomePresent: Boolean): Float =
        app.dispatch9.getDisplayPrice(item, checkWelcomePresent)

    fun isSubscriptionType(type: Int): Boolean =
        app.dispatch9.isSubscriptionType(type)

    fun buildSubscriptionText(subscription: StoreItemSubscription): SpannableStringBuilder =
        app.dispatch9.buildSubscriptionText(subscription)

    fun isDiscounted(price: Float, discountedPrice: Float): Boolean =
        app.dispatch9.isDiscounted(price, discountedPrice)

    fun createDiscountBadge(item: StoreDataItem): Bitmap =
        app.dispatch9.createDiscountBadge(item)
}
