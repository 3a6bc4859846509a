package app.geocache4

/**
 * The stored count of the user's finds (the geocaching "found count" preference), which the
 * draft-log templates number from ({c} / {count} shows it plus one). The log screen adds one for
 * each new log of a type that counts as a find; deleting such a draft can take one off again
 * (MultiActionHandler).
 */
object FieldNoteCounter {

    /** Adds [count] (may be negative) to the stored found count, which never drops below 0. */
    @JvmStatic
    fun add(count: Int) {
        GeocacheUtils.adjustCounterPref(count)
    }
}
