/*
 * Holds a label as three mutable strings: id, name and icon.
 */
package com.dradenia.android.library.bravaLioOnline.domain.model

/**
 * Equality and hashCode use all three fields, so changing a field changes them.
 */
data class Label(
    var id: String,
    var name: String,
    var icon: String
)
