/*
 * Mutable holder for network user account data: nullable dates, a uid and emails defaulting to
 * empty.
 */
package com.dradenia.android.library.accountService.data.network.model

import java.util.Date

class AsUserNetwork {

    var createdAt: Date? = null

    var gdprLocusGISConfirmedAt: Date? = null

    var gdprLocusMapConfirmedAt: Date? = null

    var userUid: String = ""

    var email: String = ""

    var allEmails: List<String> = emptyList()
}
