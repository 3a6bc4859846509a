package com.dradenia.android.library.accountService.data.network.model

/**
 * Object holding all information about user.
 * @param name Name of user.
 * @param profilePictureUrl URL link to user picture.
 * @param countryCode Country code of user.
 * @param preferredLanguageCode Preferred language code of user.
 * @param yearOfBirth Year of birth.
 * @param gender Gender of user.
 */
data class AsProfile(
    val name: String,
    val profilePictureUrl: String?,
    val countryCode: String?,
    val preferredLanguageCode: String?,
    val yearOfBirth: Int?,
    val gender: String?
)
