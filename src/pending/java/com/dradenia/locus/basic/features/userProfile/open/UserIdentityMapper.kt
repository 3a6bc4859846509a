/*
 * Turns the state-and-token flow into a cold flow of identity-and-token pairs. Each collect
 * subscribes upstream with a new UserIdentityCollector, which does the filtering and unwrapping.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import o.component5
import kotlin.Pair as createWebMessageChannel
import kotlinx.coroutines.flow.FlowCollector as getAllowedHandwritingDelegatorPackageName
import kotlinx.coroutines.flow.Flow as setHandwritingDelegateFlags

internal class UserIdentityMapper(
    private val flags: setHandwritingDelegateFlags<createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>>>
) : setHandwritingDelegateFlags<createWebMessageChannel<UserIdentity, List<component5>>> {

    override suspend fun collect(p1: getAllowedHandwritingDelegatorPackageName<createWebMessageChannel<UserIdentity, List<component5>>>) {
        // Each call makes a new collector, so separate subscribers share no state.
        flags.collect(
            UserIdentityCollector(p1)
        )
    }
}
