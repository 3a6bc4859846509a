package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.dradenia.drarino.web.model.poko.Url

/**
 * @property phones ([string]): a list of phones
 * @property emails ([string]): a list of emails
 * @property urls ([object]): a list of URLs with links and labels
 */
data class Contacts(
    val phones: Array<String> = emptyArray(),
    val emails: Array<String> = emptyArray(),
    val urls: Array<Url> = emptyArray(),
)
