package app.data

/**
 * GeoDataDatabase_Impl's data-filter DAO under its generated-class name: FallbackProviderHolder
 * is already the DAO implementation (it takes the RoomDatabase and builds its upsert adapter), so
 * the name stands for it.
 */
typealias FallbackProviderHolder_Impl = FallbackProviderHolder
