/*
 * Carries one user's public profile data: id, name, picture link and an optional language code.
 */
package com.dradenia.android.library.accountService.data.network.model.dto

data class ProfilePublic(
        val uid: String,
        val name: String,
        val profilePictureUrl: String,
        val langCode: String?)
