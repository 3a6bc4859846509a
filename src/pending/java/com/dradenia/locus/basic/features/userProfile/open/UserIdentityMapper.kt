package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import o.component5
import o.createWebMessageChannel
import o.getAllowedHandwritingDelegatorPackageName
import o.setHandwritingDelegateFlags

/**
 * Narrows state/token pairs to identity/token pairs. Pairs without a loaded user are dropped by
 * UserIdentityCollector.
 */
internal class UserIdentityMapper(
    private val flags: setHandwritingDelegateFlags<createWebMessageChannel<PublicProfileViewModel.UserState, List<component5>>>
) : setHandwritingDelegateFlags<createWebMessageChannel<UserIdentity, List<component5>>> {

    override suspend fun RemoteActionCompatParcelizer(p1: getAllowedHandwritingDelegatorPackageName<createWebMessageChannel<UserIdentity, List<component5>>>) {
        flags.RemoteActionCompatParcelizer(
            UserIdentityCollector(p1)
        )
    }
}
