package app.database

/**
 * Helper over a database file given by its path (OfflineSqliteMap's address/POI database):
 * the project's [VersionedDatabaseHelper] (schema version, file).
 */
typealias FileDatabaseHelper = VersionedDatabaseHelper
