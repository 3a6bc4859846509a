/*
 * Groups phone numbers, email addresses and Url entries; each list is non-null and defaults to
 * empty.
 */
package com.dradenia.drarino.web.model.poko

data class Contacts(
    val phones: List<String> = emptyList(),
    val emails: List<String> = emptyList(),
    val urls: List<Url> = emptyList(),
)
