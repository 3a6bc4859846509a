/*
 * Lists geocache states, each paired with a fixed numeric id from one to five.
 */
package com.dradenia.locus.basic.geocaching.api

enum class GeocacheStatus(val id: Int) {

    UNPUBLISHED(1),

    ACTIVE(2),

    DISABLED(3),

    LOCKED(4),

    ARCHIVED(5)
}
