package app.data

/**
 * GeoDataDatabase_Impl's style DAO under its generated-class name: ProviderHolder is already the
 * DAO implementation (it takes the RoomDatabase and builds its upsert adapter), so the name stands
 * for it.
 */
typealias ProviderHolder_Impl = ProviderHolder
