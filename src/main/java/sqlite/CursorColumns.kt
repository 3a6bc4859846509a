package sqlite

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow

/**
 * Index of the result column [name] in this cursor, for reading a query row by column name
 * (as Room's generated readers do); a column the query does not return throws.
 */
fun Cursor.findColumnIndex(name: String): Int = getColumnIndexOrThrow(this, name)
