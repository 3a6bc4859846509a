package app.notification

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/**
 * Room's observable query for a query that reads the connection itself (as the notification
 * store's ActionDispatcher cases do): the result of [block], run again whenever one of
 * [tableNames] changes. Room's own `androidx.room.coroutines.createFlow` does the work; this is
 * the form TasksViewModel calls on CoroutinesRoom.
 */
fun <R> CoroutinesRoom.Companion.createFlow(
    db: RoomDatabase,
    inTransaction: Boolean,
    tableNames: Array<String>,
    block: (SQLiteConnection) -> R,
): Flow<R> = androidx.room.coroutines.createFlow(db, inTransaction, tableNames, block)
