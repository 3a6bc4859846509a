/*
 * Plain holder for an id, name and image URL, defaulting to zero and empty strings.
 */
package com.dradenia.locus.basic.geocaching.api.data

class GcType {

    var id: Int = 0

    var name: String = ""

    var imageUrl: String = ""
}
