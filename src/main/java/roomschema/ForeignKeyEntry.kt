package roomschema

/**
 * One row of SQLite's "PRAGMA foreign_key_list": the foreign key [id], the column pair's
 * [sequence] inside that key, and the [from] (child) and [to] (parent) column names. Entries sort
 * by id, then by sequence, so the column pairs of one key come out together and in order.
 */
class ForeignKeyEntry(
    val id: Int,
    val sequence: Int,
    val from: String,
    val to: String
) : Comparable<ForeignKeyEntry> {

    override fun compareTo(other: ForeignKeyEntry): Int {
        val idCmp = id - other.id
        return if (idCmp == 0) sequence - other.sequence else idCmp
    }
}
