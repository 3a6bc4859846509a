package com.dradenia.locus.utils.graphics.icons

import o.IconEntry

/**
 * Icon comparator by name, ignoring case
 */
object IconNameComparator : Comparator<IconEntry> {

    override fun compare(lhs: IconEntry, rhs: IconEntry): Int {
        // "apple" sorts before "Banana", and "Cafe" and "cafe" compare as equal (0).
        return lhs.name.compareTo(rhs.name, ignoreCase = true)
    }
}
