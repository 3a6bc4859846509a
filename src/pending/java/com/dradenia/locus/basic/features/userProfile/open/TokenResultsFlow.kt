/*
 * Wraps the identity-and-token flow as a cold flow of result lists. Each collect subscribes
 * upstream through a new TokenResultsCollector bound to the caller's collector and the view model,
 * so nothing runs until something collects.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import o.SaveAccountLinkingTokenResult
import o.component5
import kotlin.Pair as createWebMessageChannel
import kotlinx.coroutines.flow.FlowCollector as getAllowedHandwritingDelegatorPackageName
import kotlinx.coroutines.flow.Flow as setHandwritingDelegateFlags

internal class TokenResultsFlow(
    private val flags: setHandwritingDelegateFlags<createWebMessageChannel<UserIdentity, List<component5>>>,
    private val model: PublicProfileViewModel
) : setHandwritingDelegateFlags<List<SaveAccountLinkingTokenResult>> {

    override suspend fun collect(p1: getAllowedHandwritingDelegatorPackageName<List<SaveAccountLinkingTokenResult>>) {
        // Suspends until the upstream flow completes or the collecting coroutine is cancelled.
        flags.collect(
            TokenResultsCollector(p1, model)
        )
    }
}
