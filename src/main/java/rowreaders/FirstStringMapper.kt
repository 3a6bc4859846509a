package rowreaders

import java.sql.ResultSet

/**
 * A row mapper, chosen by [kind]. Merged lambda class: each kind is its building site's.
 *
 * - 2: the row's first column as text (`SELECT value FROM MetaData ...`,
 *   helpers.AppHelpers.readMetadataValue).
 */
class FirstStringMapper(private val kind: Int) : (ResultSet) -> Any? {

    override fun invoke(row: ResultSet): Any? =
        when (kind) {
            2 -> row.getString(1)
            else -> throw IllegalStateException("FirstStringMapper: kind $kind not written")
        }
}
