/*
 * Moshi adapter that writes a SubscriptionState as its constant name and parses that name back.
 */
package com.dradenia.android.library.store

import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class SubscriptionStateAdapter {
    @FromJson
    fun fromJson(name: String): SubscriptionState {
        // Matching is exact and case-sensitive, so any unrecognised or differently cased string
        // falls back to UNDEFINED instead of failing.
        return SubscriptionState.entries.find { it.name == name } ?: SubscriptionState.UNDEFINED
    }

    @ToJson
    fun toJson(state: SubscriptionState): String {
        return state.name
    }
}
