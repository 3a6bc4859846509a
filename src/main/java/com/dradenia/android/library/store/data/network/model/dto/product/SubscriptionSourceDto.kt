/*
 * Lists where a subscription product came from, with UNDEFINED as the first constant.
 */
package com.dradenia.android.library.store.data.network.model.dto.product

/**
 * Product source.
 */
enum class SubscriptionSourceDto {
    UNDEFINED,
    GOOGLE_PLAY_SUBSCRIPTION,
    GOOGLE_PLAY_IN_APP,
    LOCOIN_PURCHASE,
    VOUCHER,
    APPLE_APP_STORE_SUBSCRIPTION
}
