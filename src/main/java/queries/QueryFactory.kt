package queries

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.json.JsonFactory
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import ntrip.entity.CasterEntity
import ntrip.entity.MountPointEntity

/**
 * Insert adapter of the NTRIP tables, one per [kind]: 7 the `caster` table (the caster store),
 * 8 the `mount_point` table (the mount point store). [owner] is the store that holds it.
 *
 * Columns are bound in the order the stores' SELECT/UPDATE statements use: caster rows keep the
 * protocol as its constant name and the mount point as Moshi JSON (null when absent), mount point
 * rows keep the message format as its constant name and the NMEA flag as 1 or 0.
 */
class QueryFactory(val owner: Any?, val kind: Int) : EntityInsertAdapter<Any>() {

    override fun createQuery(): String = when (kind) {
        7 -> "INSERT OR ABORT INTO `caster` (`name`,`protocol`,`host_name`,`port`,`mount_point`," +
            "`authorization_required`,`username`,`password`) VALUES (?,?,?,?,?,?,?,?)"
        8 -> "INSERT OR ABORT INTO `mount_point` (`name`,`caster_name`,`message_format`,`require_nmea_input`) " +
            "VALUES (?,?,?,?)"
        else -> throw IllegalArgumentException("No insert query of kind $kind")
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            7 -> {
                val caster = entity as CasterEntity
                statement.bindText(1, caster.name)
                statement.bindText(2, caster.protocol.name)
                statement.bindText(3, caster.hostName)
                statement.bindLong(4, caster.port.toLong())
                val json = JsonFactory.create(arrayOf(), null, 6)
                    .adapter(MountPointStr::class.java)
                    .toJson(caster.mountPoint)
                if (json == null) statement.bindNull(5) else statement.bindText(5, json)
                statement.bindLong(6, if (caster.authorizationRequired) 1L else 0L)
                statement.bindText(7, caster.username)
                statement.bindText(8, caster.password)
            }
            8 -> {
                val point = entity as MountPointEntity
                statement.bindText(1, point.name)
                statement.bindText(2, point.casterName)
                statement.bindText(3, point.messageFormat.name)
                statement.bindLong(4, if (point.requireNmeaInput) 1L else 0L)
            }
            else -> throw IllegalArgumentException("No insert query of kind $kind")
        }
    }
}
