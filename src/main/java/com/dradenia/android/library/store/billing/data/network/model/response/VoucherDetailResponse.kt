package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.VoucherDetailDto

/**
 * Voucher detail response class, used for parsing
 * incoming status and voucher detail
 */
class VoucherDetailResponse {

    /**
     * Response status information
     */
    lateinit var responseStatus: StatusEntityDto

    /**
     * Parsed and validates voucher detail
     */
    var voucherDetail: VoucherDetailDto? = null

    /**
     * Reading the lateinit responseStatus before it is assigned throws
     * UninitializedPropertyAccessException, so call this only after parsing has set it.
     */
    override fun toString(): String {
        return "VoucherDetailResponse[" +
                "voucherDetail: $voucherDetail" +
                ", responseStatus: $responseStatus" +
                "]"
    }
}
