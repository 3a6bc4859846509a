package mappers

import java.sql.ResultSet

/**
 * A row mapper, chosen by [kind]. Merged lambda class: each kind is its building site's.
 *
 * - 4: a row of `SELECT 1 FROM sqlite_master WHERE ...` exists, so the table exists: true
 *   (helpers.AppHelpers.readMetadataValue).
 */
class TableExistsMapper(private val kind: Int) : (ResultSet) -> Any? {

    override fun invoke(row: ResultSet): Any? =
        when (kind) {
            4 -> true
            else -> throw IllegalStateException("TableExistsMapper: kind $kind not written")
        }
}
