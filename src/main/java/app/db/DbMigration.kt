/*
 * Runs database callbacks whose behavior is picked by the integer passed in at construction.
 * Version 0 only logs on create and open. Version 1 deletes old work specs in a transaction each
 * time the database opens. Version 2 runs the base migration, then fills the caster table from a
 * bundled JSON asset and from a legacy preference, and then removes that preference key. Other
 * versions, and every hook a version does not handle, defer to the base callback. The two private
 * log helpers at the bottom build their message only when the default category's level allows it.
 */
package app.db

import android.database.DatabaseUtils
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.android.library.ntrip.service.sourceTable.MountPointStr
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.context.ResourceUtils
import database.DatabaseCreateCallback
import app.json.JsonFactory
import com.squareup.moshi.Types as JsonTypes
import com.squareup.moshi.internal.Util
import weltatra.android.locus.R
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import app.locus.background.PaidStorage
import androidx.sqlite.db.SupportSQLiteDatabase as SupportDatabase
import androidx.work.Clock
import java.io.IOException

/**
 * Database callbacks; [databaseVersion] selects which of them this instance runs.
 */
class DbMigration(val databaseVersion: Int) : DatabaseCreateCallback() {

    /**
     * Builds a version-1 instance, so onOpen runs the work spec cleanup while onCreate and migrate
     * defer to the base callback.
     */
    constructor(clock: Clock) : this(1)

    override fun onCreate(db: SupportDatabase) {
        // Only version 0 skips the base creation; versions 1, 2 and any others run it.
        when (databaseVersion) {
            0 -> {
                logDebug { "onCreate($db)" }
            }
            else -> {
                super.onCreate(db)
            }
        }
    }

    override fun migrate(connection: SQLiteConnection) {
        when (databaseVersion) {
            // The version-2 path calls the base migrate itself before adding casters, so the base
            // schema steps still run.
            2 -> migrateWorkDbToVersion2(connection)
            else -> super.migrate(connection)
        }
    }

    override fun onOpen(db: SupportDatabase) {
        when (databaseVersion) {
            0 -> logDebug { "onOpen($db)" }
            // The cleanup runs on every open, not once, so rows that age past the cutoff later are
            // removed on a later open.
            1 -> runOnvisualizations1(db)
            else -> super.onOpen(db)
        }
    }

    /**
     * Fills the caster table with default casters and casters stored in preferences,
     * then removes the old preference key.
     */
    private fun migrateWorkDbToVersion2(connection: SQLiteConnection) {
        // migrate base properties
        super.migrate(connection)

        // get old legacy casters
        val key = ResourceUtils.getStringRes(R.string.ntr_client_caster_params_key)
        // The second argument is the JSON text of an empty list, so a missing key still parses as
        // an empty list of casters.
        val oldCastersPref = PrefString(
            key,
            JsonFactory.create()
                .adapter<Any>(List::class.java, Util.NO_ANNOTATIONS, null)
                .toJson(emptyList<NtripCasterParams>())
        )

        // prepare empty list of new casters
        val newCasters = mutableListOf<NtripCasterParams>()

        // append default casters
        val defaultCasters = try {
            // A missing or unreadable asset raises IOException, which gives null here, so no
            // default casters are added.
            AppContextHolder.context.assets.open("ntrip/casters.json")
                .bufferedReader(Charsets.UTF_8)
                .use { reader ->
                    val json = reader.readText()
                    // A parse failure is caught inside use, so the reader is still closed and the
                    // result is null.
                    try {
                        JsonFactory.create()
                            .adapter<Any>(
                                JsonTypes.newParameterizedType(List::class.java, NtripCasterParams::class.java),
                                Util.NO_ANNOTATIONS,
                                null
                            )
                            .fromJson(json) as List<NtripCasterParams>?
                    } catch (e: Exception) {
                        logWarning(e) { "fromJsonList(NtripCasterParams, ${json.length} chars)" }
                        null
                    }
                }
        } catch (e: IOException) {
            null
        }
        // Defaults go in first. Under INSERT OR REPLACE, a later preference caster that conflicts
        // on a unique key replaces the default row.
        newCasters.addAll(defaultCasters ?: emptyList())

        // append casters from preferences, stored either as a list or as a single caster
        val oldCastersString = oldCastersPref.currentValue
        val oldCastersList = try {
            JsonFactory.create()
                .adapter<Any>(
                    JsonTypes.newParameterizedType(List::class.java, NtripCasterParams::class.java),
                    Util.NO_ANNOTATIONS,
                    null
                )
                .fromJson(oldCastersString) as List<NtripCasterParams>?
        } catch (e: Exception) {
            logWarning(e) { "fromJsonList(NtripCasterParams, ${oldCastersString.length} chars)" }
            null
        }
        // If the list parse gives null, the same text is tried as one caster object. For example,
        // "{...}" fails as a list and logs a warning, then parses as a single caster wrapped in a
        // one-item list. If both parses fail, two warnings are logged and nothing is added.
        val oldCasters = if (oldCastersList == null) {
            val oldCasterString = oldCastersPref.currentValue
            val mapper = JsonFactory.create()
            val oldCaster = try {
                mapper
                    .adapter<Any>(NtripCasterParams::class.java, Util.NO_ANNOTATIONS, null)
                    .fromJson(oldCasterString) as NtripCasterParams?
            } catch (e: Exception) {
                logWarning(e) { "fromJson(NtripCasterParams, ${oldCasterString.length} chars)" }
                null
            }
            oldCaster?.let { listOf(it) }
        } else {
            oldCastersList
        }
        newCasters.addAll(oldCasters ?: emptyList())

        // add all casters into DB
        newCasters.forEach { entry ->
            val name = DatabaseUtils.sqlEscapeString(entry.name)
            // The protocol is stored by its enum name, not its ordinal.
            val protocol = DatabaseUtils.sqlEscapeString(entry.protocol.name)
            val hostName = DatabaseUtils.sqlEscapeString(entry.hostName)
            val port = entry.port
            // The mount point is serialized to JSON and stored as a quoted string literal.
            val mountPoint = DatabaseUtils.sqlEscapeString(
                JsonFactory.create()
                    .adapter<Any>(MountPointStr::class.java, Util.NO_ANNOTATIONS, null)
                    .toJson(entry.mountPoint)
            )
            // Boolean.compareTo(false) gives 1 for true and 0 for false, the integer form stored
            // in the column.
            val authorizationRequired = entry.authorizationRequired.compareTo(false)
            // sqlEscapeString wraps the value in single quotes and doubles any quotes inside it,
            // so it's becomes 'it''s' and can be placed directly in the SQL text.
            val username = DatabaseUtils.sqlEscapeString(entry.username)
            val password = DatabaseUtils.sqlEscapeString(entry.password)
            // Each caster is its own statement; an exception from one insert stops the loop and
            // skips removal of the preference key below.
            connection.execSQL(
                """
                            INSERT OR REPLACE INTO caster (
                                name,
                                protocol,
                                host_name,
                                port,
                                mount_point,
                                authorization_required,
                                username,
                                password
                            ) VALUES (
                                $name,
                                $protocol,
                                $hostName,
                                $port,
                                $mountPoint,
                                $authorizationRequired,
                                $username,
                                $password
                            )
                        """.trimIndent()
            )
        }

        // clear old key
        PaidStorage.prim.remove(
            ResourceUtils.getStringRes(R.string.ntr_client_caster_params_key)
        )
    }

    /**
     * Deletes finished work specs older than their retention plus one day, if no other
     * unfinished work depends on them.
     */
    private fun runOnvisualizations1(db: SupportDatabase) {
        // The delete either commits whole or is rolled back.
        db.beginTransaction()
        try {

            // The cutoff is the current time minus 86400000 ms, one day. A spec whose enqueue time
            // plus retention equals now minus two days is deleted, unless a dependency row names
            // it as prerequisite of work outside the listed states.
            db.execSQL("DELETE FROM workspec " +
                    "WHERE state IN (2, 3, 5) " +
                    "AND (last_enqueue_time + minimum_retention_duration) < ${System.currentTimeMillis() - 86400000L} " +
                    "AND (SELECT COUNT(*)=0 " +
                    "FROM dependency " +
                    "WHERE     prerequisite_id=id " +
                    "AND     work_spec_id NOT IN         " +
                    "(SELECT id FROM workspec WHERE state IN (2, 3, 5)))")
            // Without this call, endTransaction rolls the delete back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/**
 * Writes a debug message if the default log category allows it.
 */
private inline fun logDebug(message: () -> String) {
    val category = LogCategory.DEFAULT
    // The message lambda runs only when this check passes, so the string is never built for a
    // suppressed level. Logger.instance falls back to LoggerDefault when null.
    if (category.minLevel.priority <= 3) {
        (Logger.instance ?: LoggerDefault).debug(Logger.getTag(category, null), message(), null)
    }
}

/**
 * Writes a warning with its cause if the default log category allows it.
 */
private inline fun logWarning(e: Throwable, message: () -> String) {
    val category = LogCategory.DEFAULT
    // The cause is passed to the logger even though the message is built lazily.
    if (category.minLevel.priority <= 5) {
        (Logger.instance ?: LoggerDefault).warn(Logger.getTag(category, null), message(), e)
    }
}
