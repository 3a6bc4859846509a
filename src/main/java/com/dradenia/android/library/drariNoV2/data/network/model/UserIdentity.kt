/*
 * Groups a uuid, name and avatar link, all non-null and required.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class UserIdentity(
    val uuid: String,
    val name: String,
    val avatarLink: String
)
