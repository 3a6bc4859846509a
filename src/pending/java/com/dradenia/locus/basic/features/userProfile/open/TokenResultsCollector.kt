/*
 * Turns each identity-and-token pair into the list sent to the downstream collector. A token is
 * kept only when the view model is authorized and it.read().write() is false. The kept tokens go
 * through NotRepresentableException.MediaSessionCompatQueueItem, and each result is wrapped with
 * the identity in a SaveAccountLinkingTokenResult.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import o.NotRepresentableException
import o.SaveAccountLinkingTokenResult
import o.component5
import kotlin.Pair as createWebMessageChannel
import kotlinx.coroutines.flow.FlowCollector as getAllowedHandwritingDelegatorPackageName

internal class TokenResultsCollector(
    private val name: getAllowedHandwritingDelegatorPackageName<List<SaveAccountLinkingTokenResult>>,
    private val model: PublicProfileViewModel
) : getAllowedHandwritingDelegatorPackageName<
        createWebMessageChannel<UserIdentity, List<component5>>
        > {

    override suspend fun emit(
        p1: createWebMessageChannel<UserIdentity, List<component5>>
    ) {
        val identity = p1.first
        val tokens = p1.second
            .filter {
                // isAuthorized is fixed at construction, so an unauthorized view model emits an
                // empty list for every pair instead of emitting nothing.
                model.isAuthorized && !it.read().write()
            }
            .let {
                NotRepresentableException.MediaSessionCompatQueueItem(it)
            }
            .map { token ->
                SaveAccountLinkingTokenResult(token, identity)
            }

        // Emits even an empty list, so observers still see every update.
        name.emit(tokens)
    }
}
