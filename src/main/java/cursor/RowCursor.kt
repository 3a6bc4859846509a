package cursor

import android.database.MatrixCursor

/**
 * In-memory cursor of the rows a data provider answers with: the [columns] and the rows added by
 * [addValues], with room for [capacity] rows to begin with.
 */
class RowCursor(capacity: Int, columns: Array<String>) : MatrixCursor(columns, capacity) {

	constructor(columns: Array<String>) : this(16, columns)

	/** Adds one row, its values in the order of the columns. */
	fun addValues(values: Array<Any?>) {
		addRow(values)
	}
}
