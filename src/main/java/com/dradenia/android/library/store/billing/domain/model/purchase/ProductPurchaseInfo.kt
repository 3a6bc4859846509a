package com.dradenia.android.library.store.billing.domain.model.purchase

import com.dradenia.android.library.store.billing.domain.model.product.ProductDefinition

/**
 * Information for a single in app purchase of the user.
 */
data class ProductPurchaseInfo(

    /**
     * Reference definition about purchased product
     */
    val product: ProductDefinition,

    /**
     * Source of [ProductPurchaseInfo] to filter out internally which
     * belongs to Google Play or Amazon store.
     */
    val iabSource: Int = SOURCE_UNDEFINED,

    /**
     * Order ID for the purchase of an item.
     */
    val orderId: String = "",

    /**
     * Package name of application.
     */
    val packageName: String = "",

    /**
     * Timestamp of the purchase in milliseconds.
     */
    val purchaseTime: Long = 0,

    /**
     * State of the purchase.
     */
    val purchaseState: Int = 0,

    /**
     * Token that identifies this purchase.
     */
    val token: String = "",

    /**
     * Verification signature of the purchase information.
     */
    val signature: String = "",

    /**
     * True if this item has already been acknowledged.
     */
    val isAcknowledged: Boolean = false,

    /**
     * Payload specified in purchase flow.
     */
    val storePayload: String = "",

    /**
     * User ID associated with the receipt
     */
    val userId: String = "",

    /**
     * JSON representation of native object
     */
    val originalJson: String = ""

) {

    /**
     * These are the allowed values of iabSource. The property is a plain Int, so this class does
     * not reject other numbers. When no source is given, the default is SOURCE_UNDEFINED (0),
     * which marks a purchase that belongs to neither Google Play nor Amazon.
     */
    companion object {
        /**
         * Undefined source type
         */
        const val SOURCE_UNDEFINED = 0

        /**
         * Purchase has been done in Google Play
         */
        const val SOURCE_GOOGLE_IAB = 1

        /**
         * Purchase has been done in Amazon store
         */
        const val SOURCE_AMAZON_IAB = 2
    }
}
