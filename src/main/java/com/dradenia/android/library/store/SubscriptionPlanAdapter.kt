/*
 * Moshi adapter that writes a SubscriptionPlan as its constant name and reads that name back.
 */
package com.dradenia.android.library.store

import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class SubscriptionPlanAdapter {
    /**
     * Matching is exact and case-sensitive; any unknown or empty name becomes NONE instead of
     * throwing.
     */
    @FromJson
    fun fromJson(name: String): SubscriptionPlan =
        SubscriptionPlan.entries.find { it.name == name } ?: SubscriptionPlan.NONE

    @ToJson
    fun toJson(plan: SubscriptionPlan): String = plan.name
}
