package com.dradenia.android.library.atlas.data.local

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Opens the atlas database: the table "countries" (one row per
 * [com.dradenia.android.library.atlas.data.local.model.CountryEntity], keyed by its 2-letter code)
 * and "country_alt_names" (alternative names of a country by its 2-letter code), as the country
 * queries (DbQueryTask, ModelMapper) read them.
 *
 * The database comes prepopulated from the bundled asset, so the schema check asks only for the
 * columns those queries read, with their types; how the asset declares keys and defaults is left
 * to it.
 * @param database the database this delegate opens.
 */
class AtlasOpenDelegate(private val database: AtlasDatabase_Impl) :
    RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {

    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL(CREATE_COUNTRIES)
        connection.execSQL(CREATE_ALT_NAMES)
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `$TABLE_COUNTRIES`")
        connection.execSQL("DROP TABLE IF EXISTS `$TABLE_ALT_NAMES`")
    }

    override fun onCreate(connection: SQLiteConnection) {
        // the builder adds no callbacks; RoomDatabase runs any it has itself
    }

    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
        // nothing to rebuild after a migration: the tables have no FTS tables or views
    }

    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val columns = LinkedHashMap<String, TableInfo.Column>()
        columns["code2"] = TableInfo.Column("code2", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        columns["code3"] = TableInfo.Column("code3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["code_numeric"] = TableInfo.Column("code_numeric", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["code_olympic"] = TableInfo.Column("code_olympic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["code_fifa"] = TableInfo.Column("code_fifa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["name"] = TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["name_official"] = TableInfo.Column("name_official", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["region"] = TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["subregion"] = TableInfo.Column("subregion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["capital"] = TableInfo.Column("capital", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["population"] = TableInfo.Column("population", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["area"] = TableInfo.Column("area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["landlocked"] = TableInfo.Column("landlocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["un_member"] = TableInfo.Column("un_member", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["independent"] = TableInfo.Column("independent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["status"] = TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["start_of_week"] = TableInfo.Column("start_of_week", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["flag_emoji"] = TableInfo.Column("flag_emoji", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["timezones"] = TableInfo.Column("timezones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["borders"] = TableInfo.Column("borders", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["tld"] = TableInfo.Column("tld", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["calling_codes"] = TableInfo.Column("calling_codes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["currency_codes"] = TableInfo.Column("currency_codes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["translations"] = TableInfo.Column("translations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["bbox_min_lon"] = TableInfo.Column("bbox_min_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["bbox_min_lat"] = TableInfo.Column("bbox_min_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["bbox_max_lon"] = TableInfo.Column("bbox_max_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["bbox_max_lat"] = TableInfo.Column("bbox_max_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["geometry_wkb"] = TableInfo.Column("geometry_wkb", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        val countries = TableInfo.read(connection, TABLE_COUNTRIES)
        val missing = missingColumns(columns, countries)
        if (missing.isNotEmpty()) {
            return ValidationResult(false, "$TABLE_COUNTRIES(CountryEntity).\n Missing or changed:\n$missing\n Found:\n$countries")
        }

        val altColumns = LinkedHashMap<String, TableInfo.Column>()
        altColumns["code2"] = TableInfo.Column("code2", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        altColumns["alt_name"] = TableInfo.Column("alt_name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
        val altNames = TableInfo.read(connection, TABLE_ALT_NAMES)
        val missingAlt = missingColumns(altColumns, altNames)
        if (missingAlt.isNotEmpty()) {
            return ValidationResult(false, "$TABLE_ALT_NAMES.\n Missing or changed:\n$missingAlt\n Found:\n$altNames")
        }
        return ValidationResult(true, null)
    }

    /**
     * Names of the [expected] columns that [table] lacks or holds with another type affinity.
     */
    private fun missingColumns(expected: Map<String, TableInfo.Column>, table: TableInfo): List<String> =
        expected.values.filter { column ->
            val found = table.columns[column.name]
            found == null || found.affinity != column.affinity
        }.map { it.name }

    companion object {

        /** Version of the database schema, as [AtlasDatabase] declares it. */
        const val VERSION = 1

        /** Name of the table of countries. */
        const val TABLE_COUNTRIES = "countries"

        /** Name of the table of alternative country names. */
        const val TABLE_ALT_NAMES = "country_alt_names"

        /**
         * Hash of the schema (MD5 of [CREATE_COUNTRIES] followed by [CREATE_ALT_NAMES]), stored in
         * the room master table.
         */
        const val IDENTITY_HASH = "d46bb835ff6bcd7115d446d7cd034c50"

        /** Creates the table of countries. */
        const val CREATE_COUNTRIES = "CREATE TABLE IF NOT EXISTS `countries` (`code2` TEXT NOT NULL, `code3` TEXT NOT NULL" +
            ", `code_numeric` TEXT, `code_olympic` TEXT, `code_fifa` TEXT, `name` TEXT NOT NULL" +
            ", `name_official` TEXT NOT NULL, `region` TEXT NOT NULL, `subregion` TEXT, `capital` TEXT" +
            ", `population` INTEGER, `area` REAL NOT NULL, `landlocked` INTEGER NOT NULL" +
            ", `un_member` INTEGER NOT NULL, `independent` INTEGER, `status` TEXT NOT NULL" +
            ", `start_of_week` TEXT, `flag_emoji` TEXT, `timezones` TEXT, `borders` TEXT" +
            ", `tld` TEXT NOT NULL, `calling_codes` TEXT, `currency_codes` TEXT" +
            ", `translations` TEXT NOT NULL, `bbox_min_lon` REAL NOT NULL, `bbox_min_lat` REAL NOT NULL" +
            ", `bbox_max_lon` REAL NOT NULL, `bbox_max_lat` REAL NOT NULL" +
            ", `geometry_wkb` BLOB, PRIMARY KEY(`code2`))"

        /** Creates the table of alternative names. */
        const val CREATE_ALT_NAMES = "CREATE TABLE IF NOT EXISTS `country_alt_names` (`code2` TEXT NOT NULL" +
            ", `alt_name` TEXT NOT NULL, PRIMARY KEY(`code2`, `alt_name`))"
    }
}
