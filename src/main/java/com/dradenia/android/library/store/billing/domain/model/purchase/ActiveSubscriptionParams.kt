package com.dradenia.android.library.store.billing.domain.model.purchase

import com.dradenia.android.library.store.billing.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan

/**
 * Active subscription details
 */
data class ActiveSubscriptionParams(
    /**
     * Application type
     */
    val appType: Int,

    /**
     * Subscription product id
     */
    val productId: String,

    /**
     * Source of product
     */
    val source: ProductSource,

    /**
     * Actual subscription plan
     */
    val subscriptionPlan: SubscriptionPlan,

    /**
     * State type
     */
    val subscriptionState: SubscriptionState,

    /**
     * Subscription start time
     */
    val startTimeMillis: Long,

    /**
     * Subscription expire time
     */
    val expiryTimeMillis: Long,

    /**
     * Is auto-renewing of subscription active?
     */
    val autoRenewing: Boolean,

    /**
     * Time when the subscription resumes automatically
     */
    val autoResumeTimeMillis: Long

)
