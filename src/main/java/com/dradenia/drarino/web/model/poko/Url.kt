/*
 * Pairs a URL type with its resource and sorts URLs by a fixed rank of known types.
 */
package com.dradenia.drarino.web.model.poko

import com.dradenia.drarino.web.model.enums.Urls

data class Url(
    val type: String,
    val resource: String
) : Comparable<Url> {

    override fun compareTo(other: Url): Int {
        // A type missing from the map ranks 1, which ties it with the website type. Equal ranks
        // compare as 0 whatever the resource.
        return (orders[type] ?: 1).compareTo(orders[other.type] ?: 1)
    }

    /**
     * Declared in the body, so it stays out of equals, hashCode and toString, and each instance
     * builds its own map.
     */
    private val orders = mapOf(
        Urls.WEBSITE.descriptor to 1,
        Urls.FACEBOOK.descriptor to 2,
        Urls.TWITTER.descriptor to 3,
        Urls.INSTAGRAM.descriptor to 4,
        Urls.YOUTUBE.descriptor to 5,
        Urls.WIKIPEDIA.descriptor to 6,
        Urls.OSM.descriptor to 7
    )
}
