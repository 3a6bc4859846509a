package com.dradenia.android.library.geocaching.api.data.network.model

import o.DiagnosticCoroutineContextException
import o.getLoadPriority

class MoshiAdapterGeocacheStatuses {

    /**
     * Names match ignoring case; an unmatched string throws NullPointerException rather than
     * returning null.
     */
    @getLoadPriority
    fun fromJson(item: String): GcStatus =
            GcStatus.values().find { it.name.equals(item, ignoreCase = true) }!!

    @DiagnosticCoroutineContextException
    fun toJson(item: GcStatus) = item.name.lowercase()
}
