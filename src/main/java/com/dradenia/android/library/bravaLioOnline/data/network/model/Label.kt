/*
 * A label with an id, name and icon, each empty by default.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class Label(
    val id: String = "",
    val name: String = "",
    val icon: String = ""
)
