package com.dradenia.android.library.geocaching.api.data.network.model

/**
 * Attributes are small icons that represent details about a geocache.
 */
data class GcAttribute(
        val id: Int = 0,
        val isOn: Boolean = true
)
