package com.dradenia.android.library.store.billing.domain.model.product

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan

/**
 * Basic abstraction for one item in the store. Every purchasable
 * item is transformed into this class, everywhere in the application.
 *
 * It [productId] contains plain id without any platform specific extensions, so it will work
 * on different platform.
 *
 * [type] is setup in more general way, which only specifies basic kind of item.
 *
 * [source] contains type of purchase so application is aware where was the item purchased.
 *
 * Depending on those [*] attributes may not contain any
 * value and good practise is to check for the validity
 */
data class ProductDefinition(
    val productId: String,
    val type: ProductType,
    val source: ProductSource,
    val subscriptionPlan: SubscriptionPlan = SubscriptionPlan.NONE,
    val timePeriod: TimePeriod = TimePeriod.NOT_DEFINED,
    val hasTrial: Boolean = false,
    val purchasable: Boolean = true
)
