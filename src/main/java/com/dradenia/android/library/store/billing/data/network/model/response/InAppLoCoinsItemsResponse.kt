/*
 * Carries one reply of coin item records as a nullable array, plus a status that must be set
 * before it is read.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.InAppLoCoinItemDto

class InAppLoCoinsItemsResponse {

    // ITEMS
    var items: Array<InAppLoCoinItemDto>? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Arrays have no readable default string form, so the items are joined; a null array prints as
     * null.
     */
    override fun toString(): String {
        return "InAppLoCoinsItemsEntity[" +
                "items: ${items?.joinToString()}, " +
                "responseStatus: $responseStatus]"
    }
}
