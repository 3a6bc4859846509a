/*
 * Serves as the pairing function given to
 * getHandwritingDelegateFlags.AudioAttributesCompatParcelizer along with userState and the token
 * source. It pairs the current user state with the current token list, unchanged, so
 * UserIdentityMapper can filter them together.
 */
package com.dradenia.locus.basic.features.userProfile.open

import o.component5
import kotlin.Pair as createWebMessageChannel
import o.getWebViewRendererClient

internal class UserStateLoader :
    suspend (PublicProfileViewModel.UserState, List<component5>) -> createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>> {

    override suspend fun invoke(
        p1: PublicProfileViewModel.UserState,
        p2: List<component5>
    ): createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>> {
        // invoke only delegates, so calling read directly gives the same result.
        return read(
            state = p1,
            tokens = p2
        )
    }

    suspend fun read(
        state: PublicProfileViewModel.UserState,
        tokens: List<component5>
    ): createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>> {
        // Holds no state, so a single instance can serve every call.
        return getWebViewRendererClient.IconCompatParcelizer(
            state,
            tokens
        )
    }
}
