package com.dradenia.android.library.geocaching.data.network.model

/**
 * The defaults describe attribute 0, switched on.
 */
data class GcAttributeDto(

    // attribute ID
    val id: Int = 0,

    // flag whether this is switched-on or switched off attribute
    val isOn: Boolean = true
)
