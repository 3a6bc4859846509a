/*
 * Drops every pair whose state is not Success and forwards the rest with the state replaced by its
 * UserIdentity. The token list passes through unchanged. Loading and Error pairs emit nothing, so
 * downstream sees only loaded users.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import o.component5
import kotlin.Pair as createWebMessageChannel
import kotlinx.coroutines.flow.FlowCollector as getAllowedHandwritingDelegatorPackageName
import o.getWebViewRendererClient

internal class UserIdentityCollector(
    private val name: getAllowedHandwritingDelegatorPackageName<createWebMessageChannel<UserIdentity, List<component5>>>
) : getAllowedHandwritingDelegatorPackageName<
        createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>>
        > {

    override suspend fun emit(
        p1: createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>>
    ) {
        p1.first
            .let { state ->
                (state as? PublicProfileViewModel.UserState.Success)
                    ?.userIdentity
                    ?.let { identity ->
                        getWebViewRendererClient.IconCompatParcelizer(
                            identity,
                            p1.second
                        )
                    }
            }
            ?.let {
                // Runs only when the state was Success, so emit is skipped instead of being called
                // with null.
                name.emit(it)
            }
    }
}
