package app.billing.google

import app.ads.ProductDetailsData as q_2

/**
 * Pairs q_2 details with an offer token, which may be null.
 */
data class GpOffer(
    val details: q_2,
    val offerToken: String?
)
