/*
 * Holds a user's uuid, name and avatar link, each defaulting to an empty string.
 */
package com.dradenia.drarino.web.model.poko

data class UserIdentity(
    val uuid: String = "",
    val name: String = "",
    val avatarLink: String = ""
)
