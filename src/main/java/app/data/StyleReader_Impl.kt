package app.data

/**
 * GeoDataDatabase_Impl's folder DAO under its generated-class name: StyleReader is already the
 * DAO implementation (it takes the RoomDatabase and holds its upsert adapters), so the name
 * stands for it.
 */
typealias StyleReader_Impl = StyleReader
