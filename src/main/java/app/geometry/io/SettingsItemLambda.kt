package app.geometry.io

/** Reader of geometries stored as WKB (OfflineSqliteMap's stored coverage): JTS's WKBReader. */
typealias SettingsItemLambda = org.locationtech.jts.io.WKBReader
