/*
 * Holds an array of images, which defaults to an empty array.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

internal data class Media(
    val images: Array<Image> = emptyArray()
)
