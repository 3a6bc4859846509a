/*
 * Immutable value holding a user's id, display name and avatar link.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class UserIdentity(
    val uuid: String,
    val name: String,
    val avatarLink: String,
)
