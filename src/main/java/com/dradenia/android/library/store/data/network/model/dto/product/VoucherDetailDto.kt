/*
 * Data holder for a voucher; premiumItem is nullable, so a voucher may carry none.
 */
package com.dradenia.android.library.store.data.network.model.dto.product

data class VoucherDetailDto(
    val voucherCode: String,
    val name: String,
    val voucherType: String,
    val loCoins: Float,
    val premiumItem: PremiumItemDto?,
)
