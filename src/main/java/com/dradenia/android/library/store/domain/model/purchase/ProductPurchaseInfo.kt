package com.dradenia.android.library.store.domain.model.purchase

import com.dradenia.android.library.store.domain.model.product.ProductDefinition

/**
 * Full information about purchased product.
 */
data class ProductPurchaseInfo(

    /** Basic info about product */
    val product: ProductDefinition,

    /** Store which provided this purchase */
    val iabSource: Int = 0,

    /** Unique order ID for single payment */
    val orderId: String = "",

    /** Package name of purchased product */
    val packageName: String = "",

    /** Purchase time */
    val purchaseTime: Long = 0,

    /** Purchase state */
    val purchaseState: Int = 0,

    /** Purchase token, unique identifier of user purchase */
    val token: String = "",

    /** Optional signature of this purchase */
    val signature: String = "",

    /** Is purchase acknowledged / consumed? */
    val isAcknowledged: Boolean = false,

    /** Store payload */
    val storePayload: String = "",

    /** User ID this purchase belongs to */
    val userId: String = "",

    /** Original JSON of this purchase */
    val originalJson: String = ""

) {

    /**
     * Values for iabSource. Its default of 0 equals SOURCE_UNDEFINED, so a purchase built without
     * a source reads as coming from an unknown store.
     */
    companion object {

        /**
         * Undefined source, unknown store
         */
        const val SOURCE_UNDEFINED = 0

        /**
         * Source represents Google In-App Billing
         */
        const val SOURCE_GOOGLE_IAB = 1

        /**
         * Amazon In-App Billing
         */
        const val SOURCE_AMAZON_IAB = 2
    }

    override fun toString(): String {
        // Token, signature and payload values never appear in the output: the token shows only as
        // its length, the other two only as whether they are non-empty. Package name, user ID and
        // original JSON are left out entirely.
        return "ProductPurchaseInfo " + "[product: ${product.productId}, " +
                "source: $iabSource, orderId: $orderId, time: $purchaseTime, " +
                "state: $purchaseState, acknowledged: $isAcknowledged, " +
                "token: ${token.length} chars, signature: ${signature.isNotEmpty()}, " +
                "payload: ${storePayload.isNotEmpty()}]"
    }

}
