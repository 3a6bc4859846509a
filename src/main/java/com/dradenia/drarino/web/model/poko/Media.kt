/*
 * Holds a mutable list of images, which starts empty when none is given.
 */
package com.dradenia.drarino.web.model.poko

data class Media(
    var images: List<Image> = ArrayList()
)
