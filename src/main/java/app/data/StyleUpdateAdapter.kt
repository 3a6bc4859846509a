package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Update half of the upsert adapters of the folder database's DAOs: updates the row with the
 * entity's id in the table [kind] (the same kinds as [StyleInsertAdapter]: 0 deleted, 1 data_filter,
 * 2 style_icon, 3 style_label, 4 style_line, 5 folder). [owner] is the DAO that holds the adapter.
 */
class StyleUpdateAdapter(val owner: Any?, val kind: Int) : EntityDeleteOrUpdateAdapter<Any>() {

    constructor(kind: Int) : this(null, kind)

    override fun createQuery(): String {
        val table = StyleInsertAdapter.tableOf(kind)
        return "UPDATE OR ABORT `${table.name}` SET `id` = ?," +
                table.columns.joinToString(",") { "`$it` = ?" } + " WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        val id = StyleInsertAdapter.idOf(kind, entity)
        statement.bindLong(1, id)
        StyleInsertAdapter.bindColumns(kind, statement, entity, 1)
        statement.bindLong(StyleInsertAdapter.tableOf(kind).columns.size + 2, id)
    }
}
