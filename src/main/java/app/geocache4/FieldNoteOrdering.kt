package app.geocache4

import locus.api.android.features.geocaching.fieldNotes.FieldNote

/**
 * Orderings of field notes, picked by [kind]. Kind 2 puts the newest note first (by its time);
 * LogsManagerFragment sorts its list with it and breaks ties through SortComparator kind 20.
 */
class FieldNoteOrdering(@JvmField val kind: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            2 -> (o2 as FieldNote).time.compareTo((o1 as FieldNote).time)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
