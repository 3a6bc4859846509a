/*
 * Holds voucher details; premiumItem may be null, while every other field is required.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.product

data class VoucherDetailDto(
    val voucherCode: String,
    val name: String,
    val voucherType: String,
    val loCoins: Float,
    val premiumItem: PremiumItemDto?,
)
