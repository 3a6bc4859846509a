package com.dradenia.android.library.drariNoV2.domain.model

/**
 * Object describing one place label.
 */
data class Label(

    /** Label identifier. */
    var id: String,

    /** Label name. */
    var name: String,

    /** Label icon. */
    var icon: String
)
