/*
 * Response body that holds the public profiles returned for a batch of requested user ids.
 */
package com.dradenia.android.library.accountService.data.network.model.response

import com.dradenia.android.library.accountService.data.network.model.dto.ProfilePublic

data class ProfilesPublic(val profiles: Array<ProfilePublic>)
