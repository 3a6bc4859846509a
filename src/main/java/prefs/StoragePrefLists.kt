package prefs

import app.collections.IntList
import app.collections.LongList
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils

/**
 * Numbers stored in the settings under [key] (as a list of decimal strings), in their stored
 * order; empty when nothing is stored.
 */
fun PaidStorage.getLongArrayList(key: String): LongList = LocusUtils.getArray(this, key)

/** Stores the numbers of [list] under [key], read back by [getLongArrayList]. */
fun PaidStorage.putIntArrayList(key: String, list: IntList) =
    LocusUtils.putIntArrayList(this, key, list)

/** Stores the numbers of [list] under [key], read back by [getLongArrayList]. */
fun PaidStorage.putLongArrayList(key: String, list: LongList) =
    LocusUtils.putLongArrayList(this, key, list)
