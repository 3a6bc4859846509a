/*
 * Pairs billing-library product details with an optional offer token.
 */
package app.billing.google

import com.android.billingclient.api.ProductDetails as q_2

data class GpOffer(
    val details: q_2,
    val offerToken: String?
)
