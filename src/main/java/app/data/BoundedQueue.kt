package app.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.location.log.LocationEntity

/**
 * Room insert adapter of the hardware logger's DAO (StoreHolder, built with kind 6): writes a
 * [LocationEntity] as a new row of the `location` table (SpanBuilderImpl.CREATE_TABLE); the row id
 * is given by the database.
 */
class BoundedQueue(private val kind: Int) : EntityInsertAdapter<LocationEntity>() {

    override fun createQuery(): String = when (kind) {
        6 -> "INSERT OR ABORT INTO `location` (`source`,`time`,`longitude`,`latitude`,`altitude`," +
            "`speed`,`bearing`,`accuracyHor`,`accuracyVer`,`gnssQuality`,`gnssHdop`,`gnssVdop`," +
            "`gnssPdop`,`gnssSatsUsed`,`gnssSatsVisible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> throw IllegalArgumentException("BoundedQueue: no insert of kind $kind")
    }

    override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        fun text(index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }
        fun real(index: Int, value: Number?) {
            if (value == null) statement.bindNull(index) else statement.bindDouble(index, value.toDouble())
        }
        fun integer(index: Int, value: Number?) {
            if (value == null) statement.bindNull(index) else statement.bindLong(index, value.toLong())
        }
        text(1, entity.source)
        statement.bindLong(2, entity.time)
        statement.bindDouble(3, entity.longitude)
        statement.bindDouble(4, entity.latitude)
        real(5, entity.altitude)
        real(6, entity.speed)
        real(7, entity.bearing)
        real(8, entity.accuracyHor)
        real(9, entity.accuracyVer)
        integer(10, entity.gnssQuality)
        real(11, entity.gnssHdop)
        real(12, entity.gnssVdop)
        real(13, entity.gnssPdop)
        integer(14, entity.gnssSatsUsed)
        integer(15, entity.gnssSatsVisible)
    }
}
