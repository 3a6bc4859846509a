/*
 * Holds a nullable array of premium item records and a required status for one items reply.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.PremiumItemDto

class PremiumItemsResponse {

    // ITEMS
    var items: Array<PremiumItemDto>? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Items are joined so each entry prints; a null array prints as null.
     */
    override fun toString(): String {
        return "PremiumItemEntity[" +
                "items: ${items?.joinToString()}, " +
                "responseStatus: $responseStatus]"
    }
}
