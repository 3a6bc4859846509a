/*
 * Request body that carries the list of user ids whose public profiles are being requested.
 */
package com.dradenia.android.library.accountService.data.network.model.request

data class ProfilesPublicRequest(val uids: Array<String>)
