package com.dradenia.android.library.bravaLioOnline.data.network.model

/**
 * @property id (string): category id from BravaLio
 * @property name (string): category title to show to user
 */
data class Category(
    val id: String = "",
    val name: String = "",
)
