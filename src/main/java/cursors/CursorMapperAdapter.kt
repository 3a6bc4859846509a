package cursors

import java.sql.ResultSet

/**
 * A result-set handler for spatial.SpatialDatabase.query, chosen by [kind]. Merged lambda class:
 * each kind is its building site's.
 *
 * - 4: the first row made into a value by [mapper], or null when the query returned no row
 *   (helpers.AppHelpers.readMetadataValue: whether the MetaData table exists, and the value of one key).
 */
class CursorMapperAdapter(
    private val kind: Int,
    private val mapper: (ResultSet) -> Any?,
) : (ResultSet) -> Any? {

    override fun invoke(resultSet: ResultSet): Any? =
        when (kind) {
            4 -> if (resultSet.next()) mapper(resultSet) else null
            else -> throw IllegalStateException("CursorMapperAdapter: kind $kind not written")
        }
}
