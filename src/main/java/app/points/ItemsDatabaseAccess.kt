package app.points

import app.db2.BaseItemsDatabase

/**
 * A points or tracks database as screens read its figures: [info] holds its [ItemsSummary].
 */
class ItemsDatabaseAccess(private val database: BaseItemsDatabase) {

    /** What the database holds, read when asked. */
    val info: ItemsDatabaseInfo
        get() = ItemsDatabaseInfo(database)
}

/** Figures of one items database. */
class ItemsDatabaseInfo(private val database: BaseItemsDatabase) {

    /** Number of the stored items (SELECT COUNT(*) on the items table). */
    val summary: ItemsSummary
        get() = ItemsSummary(database.getItemCount())
}

/** [count] items are stored. */
class ItemsSummary(val count: Int)

/** The points database ([PointsDatabase]) as screens read its figures. */
fun pointsDatabase(): ItemsDatabaseAccess = ItemsDatabaseAccess(PointsDatabase.get())
