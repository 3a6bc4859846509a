package com.dradenia.android.library.store.billing.domain.model.product

/**
 * [voucherCode] original entered voucher code
 *
 * [name] human readable name of the voucher
 *
 * [type] voucher type (i.e. "lc") as string code
 */
data class VoucherDetail(
    val voucherCode: String,
    val name: String,
    val type: String,
    val loCoins: Float,
    val premiumItem: ProductDefinition?
)
