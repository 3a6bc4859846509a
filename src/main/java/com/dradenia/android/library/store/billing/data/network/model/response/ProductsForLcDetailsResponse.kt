/*
 * Holds the detailed products that can be bought with coins as a nullable list, plus a status that
 * must be set before reading.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.PremiumProductForLcDetailDto

class ProductsForLcDetailsResponse {

    // LIST OF DETAILED PRODUCTS
    var loCoinProducts: List<PremiumProductForLcDetailDto>? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * A list prints its elements directly, unlike an array; a missing status makes this throw.
     */
    override fun toString(): String {
        return "ProductsForLoCoinsDetailsResponse[" +
                "loCoinProducts: $loCoinProducts, " +
                "responseStatus: $responseStatus]"
    }
}
